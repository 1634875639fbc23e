/*
 * Builds one banner page as a card holding one center-cropped image, taking the image source
 * string from the banner through createView. The constructor stores the card settings and two icon
 * names, and createView applies them to a new view tree on each call. It converts the size fields
 * through design_size.getPixels and picks a network or local load path from the source string.
 */
package yt.DeepHost.BannerView;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.appinventor.components.runtime.util.MediaUtil;

import java.io.IOException;

import yt.DeepHost.BannerView.libs.banner.holder.BannerViewHolder;
import yt.DeepHost.BannerView.libs.cardview.MyCardView;
import yt.DeepHost.BannerView.libs.volley.ViewUtil;
import yt.DeepHost.BannerView.libs.volley.toolbox.NetworkImageView;

public class CustomViewHolder1 implements BannerViewHolder<String> {

    /**
     * Radius, elevation, padding and margin are converted to pixels with design_size on every
     * createView call, while card_color is a packed color int used as is.
     */
    public int card_radius;
    public int card_elevation;
    public int card_padding;
    public int card_margin;
    public int card_color;
    /**
     * The icon names are only handed to ViewUtil.setImageURL for network images, so local sources
     * never use them.
     */
    public String loading_icon;
    public String offline_icon;

    public CustomViewHolder1(int radius,int elevation,int padding,int margin,int card_color1,String icon_loading,String icon_offline){
        this.card_radius = radius;
        this.card_elevation = elevation;
        this.card_padding = padding;
        this.card_margin = margin;
        this.card_color = card_color1;
        this.loading_icon = icon_loading;
        this.offline_icon = icon_offline;
    }

    @Override
    public View createView(Context context,int position, String data) {

        design_size scl = new design_size(context);

        MyCardView customCardView = new MyCardView(context);

        RelativeLayout.LayoutParams card_par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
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
        // Padding goes on the inner layout rather than the card, so the image is inset from the
        // card edge by card_pad on every side.
        layout.setPadding(card_pad, card_pad, card_pad, card_pad);
        layout.setGravity(Gravity.CENTER);

        NetworkImageView imageView = new NetworkImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // Any string containing http anywhere, not only as a prefix, takes the network path, and
        // data must be non-null or contains throws.
        if (data.contains("http")){
            ViewUtil.setImageURL(context,imageView,data,loading_icon,offline_icon);
        }else{
            BitmapDrawable  imgd = null;
            try {
                // Local sources are resolved against the form held in BannerView.container. On
                // IOException imgd stays null, and that null is then set as the default drawable.
                imgd =  MediaUtil.getBitmapDrawable(BannerView.container.$form(), data);
            } catch (IOException e) {

            }
            imageView.setDefaultImageDrawable(imgd);
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        layout.addView(imageView);

        customCardView.setCardView(layout);

        return customCardView;
    }
}
