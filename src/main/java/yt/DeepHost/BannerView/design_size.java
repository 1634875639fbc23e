/*
 * Converts dp to whole pixels with the display density read once at construction: at density 2, 8
 * dp gives 16.
 */
package yt.DeepHost.BannerView;

import android.content.Context;

public class design_size {

    private final float density;

    public design_size(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    // Density-independent pixels to pixels on this display.
    public int getPixels(int dp) {
        return Math.round(dp * density);
    }
}
