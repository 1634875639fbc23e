/*
 * Makes a card: a RelativeLayout holding one FrameLayout whose background is a GradientDrawable
 * kept in a field. The radius and colour setters change that drawable, while layout params and
 * elevation go to the frame. Clipping to the outline keeps the content inside the rounded corners.
 * setCardView replaces whatever the frame held, so a card shows one content view.
 */
package yt.DeepHost.BannerView.libs.cardview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class MyCardView extends RelativeLayout {

    private final FrameLayout card;
    private final GradientDrawable background = new GradientDrawable();

    public MyCardView(Context context) {
        super(context);
        card = new FrameLayout(context);
        card.setBackground(background);
        card.setClipToOutline(true);
        addView(card);
    }

    public void setCardLayoutParams(RelativeLayout.LayoutParams params) {
        card.setLayoutParams(params);
    }

    public void setCardRadius(float radius) {
        background.setCornerRadius(radius);
    }

    public void setCardElevation(float elevation) {
        card.setElevation(elevation);
    }

    public void setCardBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setCardView(View view) {
        card.removeAllViews();
        card.addView(view);
    }
}
