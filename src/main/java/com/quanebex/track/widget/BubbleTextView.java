/*
 * A TextView subclass that adds no behaviour of its own; its two constructors let it be built in
 * code or from XML.
 */
package com.quanebex.track.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描 述：地图上的名称气泡文字
 */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
