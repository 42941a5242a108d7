/*
 * LinearLayoutManager whose vertical scrolling can be switched off at runtime through
 * setScrollEnabled; horizontal scrolling and layout are inherited unchanged.
 */
package com.quanebex.track.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class ScrollEnabledLinearLayoutManager extends LinearLayoutManager {
    //控制是否可以滑动的开关
    private boolean isScrollEnabled = true;
    public ScrollEnabledLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollEnabledLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    public ScrollEnabledLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public void setScrollEnabled(boolean enabled) {
        // Takes effect the next time canScrollVertically is queried; the default is enabled.
        this.isScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the parent's own answer must allow it, so a horizontal manager stays
        // non-vertical even with the flag on.
        return isScrollEnabled && super.canScrollVertically();
    }
}
