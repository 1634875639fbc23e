/*
 * Builds one banner page from a CustomData item as a card with an image filling it and the item's
 * title laid over its bottom edge. The constructor stores the card, title and icon settings.
 * createView reads getTitle and getImage from the item, builds a FrameLayout that stacks the image
 * under a foreground layout, and wraps that in the card. Image loading follows the same rule as
 * the plain image holder: sources containing http go to ViewUtil.setImageURL, and all others are
 * read as local media.
 */
package yt.DeepHost.BannerView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.appinventor.components.runtime.util.MediaUtil;

import java.io.IOException;

import yt.DeepHost.BannerView.libs.banner.holder.BannerViewHolder;
import yt.DeepHost.BannerView.libs.cardview.MyCardView;
import yt.DeepHost.BannerView.libs.volley.ViewUtil;
import yt.DeepHost.BannerView.libs.volley.toolbox.NetworkImageView;

public class CustomViewHolder3 implements BannerViewHolder<CustomData> {

    /**
     * The only constructor overwrites every field, so these initializers never reach a view.
     */
    public int card_radius = 20;
    public int card_elevation = 5;
    public int card_padding = 0;
    public int card_margin = 8;
    public int card_color = Color.WHITE;
    public int title_size = 16;
    public int title_color = Color.WHITE ;
    /**
     * title_background fills only the title strip, not the whole foreground, so the image stays
     * visible above the strip.
     */
    public int title_background = Color.TRANSPARENT;
    public Typeface title_font = Typeface.DEFAULT ;
    public int title_style;
    public int title_line;
    public String loading_icon;
    public String offline_icon;

    public CustomViewHolder3(int radius,int elevation,int padding,int margin,int card_color1,int titlesize,int titlecolor,int title_background1,Typeface titlefamily,int titlestyle,int titleline,String icon_loading,String icon_offline){
        this.card_radius = radius;
        this.card_elevation = elevation;
        this.card_padding = padding;
        this.card_margin = margin;
        this.card_color = card_color1;
        this.title_size = titlesize;
        this.title_color = titlecolor;
        this.title_background = title_background1;
        this.title_font = titlefamily;
        this.title_style = titlestyle;
        this.title_line = titleline;
        this.loading_icon = icon_loading;
        this.offline_icon = icon_offline;
    }

    @Override
    public View createView(Context context,int position, CustomData data) {

        design_size scl = new design_size(context);

        MyCardView customCardView = new MyCardView(context);

        // The MATCH_PARENT constants have the same value in both layout classes, so the card fills
        // the page minus its margins.
        RelativeLayout.LayoutParams card_par = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        card_par.setMargins(scl.getPixels(card_margin),scl.getPixels(card_margin),scl.getPixels(card_margin),scl.getPixels(card_margin));
        customCardView.setCardLayoutParams(card_par);
        customCardView.setCardRadius(scl.getPixels(card_radius));
        customCardView.setCardElevation(scl.getPixels(card_elevation));
        int card_pad = scl.getPixels(card_padding);
        customCardView.setCardBackgroundColor(card_color);

        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(card_pad, card_pad, card_pad, card_pad);
        layout.setGravity(Gravity.CENTER);

        FrameLayout frameLayout =new FrameLayout(context);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout forgroundLayout = new LinearLayout(context);
        forgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        forgroundLayout.setOrientation(LinearLayout.VERTICAL);
        // BOTTOM gravity on a full-size vertical layout pushes its only child, the title strip, to
        // the lower edge of the image.
        forgroundLayout.setGravity(Gravity.BOTTOM|Gravity.START);

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        titleLayout.setBackgroundColor(title_background);
        // Left, top and bottom get 10 converted units of padding and the right gets none, so long
        // titles run to the card's right edge before they are ellipsized.
        titleLayout.setPadding(scl.getPixels(10), scl.getPixels(10), 0, scl.getPixels(10));
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        forgroundLayout.addView(titleLayout);

        TextView titleView = new TextView(context);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // This placeholder is replaced by setText(data.getTitle()) below, before the view is
        // returned.
        titleView.setText("Title 1");
        titleView.setTextColor(title_color);
        titleView.setTypeface(title_font,title_style);
        titleView.setTextSize(title_size);
        titleView.setMaxLines(title_line);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(data.getTitle());

        titleLayout.addView(titleView);

        NetworkImageView imageView = new NetworkImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // getImage must return non-null. A local load that throws IOException leaves imgd null,
        // and null is then set as the default drawable.
        if (data.getImage().contains("http")){
            ViewUtil.setImageURL(context,imageView,data.getImage(),loading_icon,offline_icon);
        }else{
            BitmapDrawable  imgd = null;
            try {
                imgd =  MediaUtil.getBitmapDrawable(BannerView.container.$form(), data.getImage());
            } catch (IOException e) {

            }
            imageView.setDefaultImageDrawable(imgd);
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        layout.addView(frameLayout);
        // Child order in the FrameLayout sets the drawing order. The image is added first and the
        // foreground second, so the title draws on top; swapping them would hide the title behind
        // the image.
        frameLayout.addView(imageView);
        frameLayout.addView(forgroundLayout);

        customCardView.setCardView(layout);

        return customCardView;
    }
}
