/*
 * Returns the display width in pixels from the context's display metrics.
 */
package com.zalvoza.utils.common;

import android.content.Context;

/**
 * 描 述：屏幕信息
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
