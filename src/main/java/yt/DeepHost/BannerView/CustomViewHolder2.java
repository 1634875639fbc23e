/*
 * Builds one banner page as a card that shows the page's string as centered text. The constructor
 * fixes the card geometry and text styling. On every call, createView applies them to a new card,
 * inner layout and TextView, converting the card sizes through design_size.getPixels.
 */
package yt.DeepHost.BannerView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import yt.DeepHost.BannerView.libs.banner.holder.BannerViewHolder;
import yt.DeepHost.BannerView.libs.cardview.MyCardView;

public class CustomViewHolder2 implements BannerViewHolder<String> {

    /**
     * These initializers never reach a view, since the only constructor assigns every field.
     */
    public int card_radius = 20;
    public int card_elevation = 5;
    public int card_padding = 0;
    public int card_margin = 8;
    public int card_color = Color.WHITE ;
    public int text_size = 18;
    public int text_color = Color.GRAY ;
    public Typeface text_font = Typeface.DEFAULT ;
    /**
     * text_style is passed as the style argument of setTypeface, and text_line caps how many lines
     * show before the END ellipsis.
     */
    public int text_style;
    public int text_line;

    public CustomViewHolder2(int radius,int elevation,int padding,int margin,int card_color1,int text_size1,int text_color1,Typeface font1,int font_style,int max_lines){
        this.card_radius = radius;
        this.card_elevation = elevation;
        this.card_padding = padding;
        this.card_margin = margin;
        this.card_color = card_color1;
        this.text_size = text_size1;
        this.text_color = text_color1;
        this.text_font = font1;
        this.text_style = font_style;
        this.text_line = max_lines;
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
        // The padding is converted here but applied to the inner layout, not to the card.
        int card_pad = scl.getPixels(card_padding);
        customCardView.setCardBackgroundColor(card_color);

        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(card_pad, card_pad, card_pad, card_pad);
        layout.setGravity(Gravity.CENTER);
        TextView textView = new TextView(context);
        // Width fills the layout while height wraps the text, so the layout's CENTER gravity
        // centers the text block vertically in the card.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        // text_size is not converted with design_size, and TextView reads this overload as scaled
        // pixels.
        textView.setTextSize(text_size);
        textView.setTextColor(text_color);
        textView.setTypeface(text_font,text_style);
        // Text longer than text_line lines is cut off with an ellipsis. For example, with
        // text_line 2 a four-line caption shows two lines, and the second ends in an ellipsis.
        textView.setMaxLines(text_line);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(data);

        layout.addView(textView);

        customCardView.setCardView(layout);

        return customCardView;
    }
}
