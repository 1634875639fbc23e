/*
 * An ImageView whose default-image setter just shows the drawable, so a later image replaces it
 * and null clears the view.
 */
package yt.DeepHost.BannerView.libs.volley.toolbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class NetworkImageView extends ImageView {

    public NetworkImageView(Context context) {
        super(context);
    }

    public void setDefaultImageDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
