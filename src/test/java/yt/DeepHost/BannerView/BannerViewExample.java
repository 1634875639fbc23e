/*
 * Gives the Robolectric screen and the helpers that BannerViewTest reuses, and runs the three
 * banners to print their cards. screen() makes a Form, puts a LinearLayout in it as content, wraps
 * that layout as the arrangement and constructs the BannerView, so it has to run before any banner
 * call. serveImage() serves the test image over local HTTP for URL cards, and describe() turns a
 * card's view tree into the text that the tests compare. awaitImage() polls because remote images
 * arrive on a background thread and are posted back to the main looper.
 */
package yt.DeepHost.BannerView;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.util.YailList;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Shows the three banners in a screen, as an App Inventor screen does, and prints their cards.
// Run by: mvn -B test -Dtest=BannerViewExample
@RunWith(RobolectricTestRunner.class)
public class BannerViewExample {

    /**
     * Resolved against the working directory, so runs have to start from the project root.
     */
    static final String IMAGE_FILE = new File("src/test/resources/banner.png").getAbsolutePath();

    LinearLayout layout;
    AndroidViewComponent arrangement;
    BannerView bannerView;

    // The screen, its arrangement and the extension.
    void screen() {
        Form form = Robolectric.buildActivity(Form.class).setup().get();
        layout = new LinearLayout(form);
        form.setContentView(layout);
        // Every banner is added to this layout, so banner(i) is the one made by the i-th call.
        arrangement = new AndroidViewComponent(form) {
            @Override
            public View getView() {
                return layout;
            }
        };
        // The Form serves as the component container too.
        bannerView = new BannerView(form);
    }

    // Serves the image at http://127.0.0.1:<port>/banner.png and gives that URL.
    static String serveImage() throws Exception {
        final byte[] image = Files.readAllBytes(new File(IMAGE_FILE).toPath());
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/banner.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png";
    }

    ViewFlipper banner(int index) {
        return (ViewFlipper) layout.getChildAt(index);
    }

    // Runs the main looper until the card's image is shown, or for ten seconds.
    void awaitImage(View card) throws InterruptedException {
        for (int i = 0; i < 400 && describe(card).contains("no image"); i++) {
            Thread.sleep(25);
            // Under Robolectric, runnables posted to the main looper run only when it is idled;
            // the sleep gives the download thread time to post its result.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // What a card shows: its texts and images, the lower first.
    static String describe(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ImageView) {
            Drawable image = ((ImageView) view).getDrawable();
            return image == null ? "no image" : "image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight();
        }
        // Any view that is neither a text nor an image is taken as a ViewGroup, and its children's
        // descriptions are joined with commas: a title card gives "image 6x4, Beach".
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            parts.add(describe(((ViewGroup) view).getChildAt(i)));
        }
        return String.join(", ", parts);
    }

    static List<String> cards(ViewFlipper banner) {
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            cards.add(describe(banner.getChildAt(i)));
        }
        return cards;
    }

    @Test
    public void run() throws Exception {
        screen();
        bannerView.ImageBanner(arrangement, YailList.makeList(Arrays.asList(serveImage(), IMAGE_FILE)), 20, 5, 0, 8, Color.WHITE, "", "");
        bannerView.TextBanner(arrangement, YailList.makeList(Arrays.asList("Welcome", "Fresh offers every day")), 20, 5, 0, 8, Color.WHITE, 18, Color.GRAY, "sans-serif", Typeface.BOLD, 2);
        bannerView.TitleBanner(arrangement, YailList.makeList(Arrays.asList(IMAGE_FILE, IMAGE_FILE)), YailList.makeList(Arrays.asList("Beach", "Mountains")), 20, 5, 0, 8, Color.WHITE, 16, Color.WHITE, Color.TRANSPARENT, "sans-serif", Typeface.NORMAL, 1, "", "");
        // Only the first card of the first banner is awaited, the one loaded over HTTP.
        awaitImage(banner(0).getChildAt(0));
        String[] names = {"ImageBanner", "TextBanner", "TitleBanner"};
        for (int i = 0; i < names.length; i++) {
            for (String card : cards(banner(i))) {
                System.out.println(names[i] + ": " + card);
            }
        }
    }
}
