/*
 * Tests each banner block on a screen set up fresh by BannerViewExample, comparing the cards by
 * their described text. The xhdpi qualifier fixes the display density at 2, so dp and sp arguments
 * become twice as many pixels, which the text banner test checks.
 */
package yt.DeepHost.BannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.appinventor.components.runtime.util.YailList;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class BannerViewTest {

    private final BannerViewExample screen = new BannerViewExample();

    @Before
    public void setUp() {
        screen.screen();
    }

    @Test
    public void imageBannerShowsOneCardPerImageAndNoneForAnUnreadableName() throws Exception {
        // Three items: a served URL, a file and a name that can't be read; the last card is
        // expected to show no image.
        screen.bannerView.ImageBanner(screen.arrangement, YailList.makeList(Arrays.asList(BannerViewExample.serveImage(), BannerViewExample.IMAGE_FILE, "missing.png")), 20, 5, 0, 8, Color.WHITE, "", "");
        ViewFlipper banner = screen.banner(0);
        screen.awaitImage(banner.getChildAt(0));
        assertEquals(Arrays.asList("image 6x4", "image 6x4", "no image"), BannerViewExample.cards(banner));
        assertTrue(banner.isFlipping());
    }

    @Test
    public void unreachableImageShowsTheOfflineIcon() throws Exception {
        int port;
        // A socket is bound to a free port and closed right away, so the URL most likely points at
        // nothing listening and the connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The offline icon is the test image, so a failed load still shows an image.
        screen.bannerView.ImageBanner(screen.arrangement, YailList.makeList(Arrays.asList("http://127.0.0.1:" + port + "/banner.png")), 20, 5, 0, 8, Color.WHITE, "", BannerViewExample.IMAGE_FILE);
        screen.awaitImage(screen.banner(0).getChildAt(0));
        assertEquals(Arrays.asList("image 6x4"), BannerViewExample.cards(screen.banner(0)));
    }

    @Test
    public void textBannerShowsTheTextsWithTheSizeColourAndLinesGiven() {
        screen.bannerView.TextBanner(screen.arrangement, YailList.makeList(Arrays.asList("Welcome", "Fresh offers every day")), 20, 5, 0, 8, Color.WHITE, 18, Color.BLUE, "sans-serif", Typeface.BOLD, 2);
        ViewFlipper banner = screen.banner(0);
        assertEquals(Arrays.asList("Welcome", "Fresh offers every day"), BannerViewExample.cards(banner));
        // The second card's first child is the card frame; its leftMargin is 8 dp at density 2, so
        // 16.
        ViewGroup card = (ViewGroup) ((ViewGroup) banner.getChildAt(1)).getChildAt(0);
        assertEquals(16, ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).leftMargin);
        TextView text = (TextView) ((ViewGroup) card.getChildAt(0)).getChildAt(0);
        // Text size 18 at density 2 gives 36 pixels.
        assertEquals(36f, text.getTextSize(), 0.01);
        assertEquals(Color.BLUE, text.getCurrentTextColor());
        assertEquals(2, text.getMaxLines());
        // The style comes from fontStyle, since BannerView resolves the family with a normal
        // style.
        assertEquals(Typeface.BOLD, text.getTypefaceStyle());
    }

    @Test
    public void titleBannerShowsEachTitleOverItsImage() {
        screen.bannerView.TitleBanner(screen.arrangement, YailList.makeList(Arrays.asList(BannerViewExample.IMAGE_FILE, BannerViewExample.IMAGE_FILE)), YailList.makeList(Arrays.asList("Beach", "Mountains")), 20, 5, 0, 8, Color.WHITE, 16, Color.WHITE, Color.TRANSPARENT, "sans-serif", Typeface.NORMAL, 1, "", "");
        // The image is listed before its title, so it comes first among the card's children.
        assertEquals(Arrays.asList("image 6x4, Beach", "image 6x4, Mountains"), BannerViewExample.cards(screen.banner(0)));
    }
}
