/*
 * Adds App Inventor blocks that show rotating banner cards inside a given arrangement.
 * ImageBanner, TextBanner and TitleBanner each wrap their style arguments in a view holder and
 * pass it, with their items, to show(). show() makes a ViewFlipper holding one card per item, adds
 * it to the arrangement's view so that it fills it, and starts it flipping. The constructor stores
 * its container in a static field that ViewUtil reads to load icons, so a BannerView has to be
 * made before any card loads an icon.
 */
package yt.DeepHost.BannerView;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.util.YailList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yt.DeepHost.BannerView.libs.banner.holder.BannerViewHolder;

@DesignerComponent(
        category = ComponentCategory.EXTENSION,
        description = "Banner cards of images, texts, or images with titles, shown in an arrangement.",
        nonVisible = true,
        version = 1)
@SimpleObject(external = true)
@UsesPermissions(permissionNames = "android.permission.INTERNET")
public class BannerView extends AndroidNonvisibleComponent {

    /**
     * Shared by every instance and overwritten by each one constructed, so icons are read through
     * the form of the latest BannerView.
     */
    public static ComponentContainer container;

    private final Context context;

    public BannerView(ComponentContainer container) {
        super(container.$form());
        BannerView.container = container;
        this.context = container.$context();
    }

    @SimpleFunction(description = "Shows a banner of images, each a URL or an asset, in the arrangement.")
    public void ImageBanner(AndroidViewComponent arrangement, YailList images, int radius, int elevation, int padding, int margin, int cardColor, String loadingIcon, String offlineIcon) {
        // Each list item, as a string, becomes one card; an empty list still adds an empty
        // flipper.
        show(arrangement, new CustomViewHolder1(radius, elevation, padding, margin, cardColor, loadingIcon, offlineIcon), Arrays.asList(images.toStringArray()));
    }

    @SimpleFunction(description = "Shows a banner of texts in the arrangement.")
    public void TextBanner(AndroidViewComponent arrangement, YailList texts, int radius, int elevation, int padding, int margin, int cardColor, int textSize, int textColor, String fontFamily, int fontStyle, int maxLines) {
        // The family is resolved with a normal style; the wanted style goes to the holder
        // separately, as fontStyle.
        show(arrangement, new CustomViewHolder2(radius, elevation, padding, margin, cardColor, textSize, textColor, Typeface.create(fontFamily, Typeface.NORMAL), fontStyle, maxLines), Arrays.asList(texts.toStringArray()));
    }

    @SimpleFunction(description = "Shows a banner of images with their titles in the arrangement.")
    public void TitleBanner(AndroidViewComponent arrangement, YailList images, YailList titles, int radius, int elevation, int padding, int margin, int cardColor, int titleSize, int titleColor, int titleBackground, String fontFamily, int fontStyle, int maxLines, String loadingIcon, String offlineIcon) {
        List<CustomData> data = new ArrayList<>();
        // Images and titles are paired by index and the count comes from images, so extra titles
        // are ignored and titles needs at least as many items as images.
        for (int i = 0; i < images.size(); i++) {
            data.add(new CustomData(images.getString(i), titles.getString(i)));
        }
        show(arrangement, new CustomViewHolder3(radius, elevation, padding, margin, cardColor, titleSize, titleColor, titleBackground, Typeface.create(fontFamily, Typeface.NORMAL), fontStyle, maxLines, loadingIcon, offlineIcon), data);
    }

    // One card a page, flipping by itself.
    private <T> void show(AndroidViewComponent arrangement, BannerViewHolder<T> holder, List<T> items) {
        // A new flipper is made on each call, so calling twice puts two banners in the
        // arrangement, in call order.
        ViewFlipper banner = new ViewFlipper(context);
        for (int i = 0; i < items.size(); i++) {
            banner.addView(holder.createView(context, i, items.get(i)));
        }
        // Each card stays 3000 ms, three seconds, before the next one shows.
        banner.setFlipInterval(3000);
        ((ViewGroup) arrangement.getView()).addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        banner.startFlipping();
    }
}
