/*
 * Loads a remote image into a NetworkImageView without blocking the UI. setImageURL shows the
 * loading icon at once and fetches and decodes the URL on a background thread through AsynchUtil.
 * It then posts the outcome to the main looper, where the bitmap or the offline icon replaces the
 * loading icon. Icons come from icon(), which reads media through the form in BannerView's static
 * container.
 */
package yt.DeepHost.BannerView.libs.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.appinventor.components.runtime.util.AsynchUtil;
import com.google.appinventor.components.runtime.util.MediaUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import yt.DeepHost.BannerView.BannerView;
import yt.DeepHost.BannerView.libs.volley.toolbox.NetworkImageView;

public class ViewUtil {

    // Shows the loading icon, then the image of the URL once loaded, or the offline icon when it can't be.
    public static void setImageURL(Context context, final NetworkImageView imageView, final String url, String loading_icon, final String offline_icon) {
        imageView.setDefaultImageDrawable(icon(loading_icon));
        // Built here, on the calling thread, to bring the result back to the main thread, where
        // views may be changed.
        final Handler handler = new Handler(Looper.getMainLooper());
        AsynchUtil.runAsynchronously(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // A malformed URL or a failed connection throws an IOException and leaves bitmap
                // null, and data that isn't an image also gives null from decodeStream, so both
                // cases end with the offline icon.
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {

                }
                final Bitmap image = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (image != null) {
                            imageView.setImageBitmap(image);
                        } else {
                            imageView.setDefaultImageDrawable(icon(offline_icon));
                        }
                    }
                });
            }
        });
    }

    private static BitmapDrawable icon(String name) {
        try {
            return MediaUtil.getBitmapDrawable(BannerView.container.$form(), name);
        } catch (IOException e) {
            return null;
        }
    }
}
