/*
 * Renders text into a bitmap using one reused MapBubbleTextView. setColor and setTextStyle change
 * that view. makeIcon sets the text, measures and lays out the view at its natural size, and draws
 * it into a new ARGB bitmap. Because the view is shared, colour and text size carry over to later
 * icons.
 */
package com.zalvoza.google.map.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;

import com.quanebex.track.widget.MapBubbleTextView;

/**
 * 描 述：把文字画成气泡图片，用作 Google 地图的名称标记
 */
public class IconGenerator {

    private final MapBubbleTextView bubbleView;

    public IconGenerator(Context context) {
        bubbleView = new MapBubbleTextView(context);
    }

    public void setColor(int color) {
        bubbleView.setColor(color);
    }

    /**
     * @param textSize 文字大小（sp）
     */
    public void setTextStyle(int textSize) {
        bubbleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public Bitmap makeIcon(CharSequence text) {
        bubbleView.setText(text);
        // UNSPECIFIED with size 0 lets the view take whatever size its text and padding need.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bubbleView.measure(spec, spec);
        // Clamping to at least 1 keeps the bitmap from having a zero dimension, which createBitmap
        // rejects.
        int w = Math.max(1, bubbleView.getMeasuredWidth());
        int h = Math.max(1, bubbleView.getMeasuredHeight());
        bubbleView.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bubbleView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
