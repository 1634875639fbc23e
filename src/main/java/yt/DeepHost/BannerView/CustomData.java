/*
 * Holds an image name or URL and the title shown with it; TitleBanner makes one per card.
 */
package yt.DeepHost.BannerView;

public class CustomData {

    private final String image;
    private final String title;

    public CustomData(String image, String title) {
        this.image = image;
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
