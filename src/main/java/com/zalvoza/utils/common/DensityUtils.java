/*
 * Converts dp to pixels, rounding to the nearest pixel: 3 dp at density 1.5 gives 4.5, plus 0.5,
 * truncated to 5.
 */
package com.zalvoza.utils.common;

import android.content.Context;

/**
 * 描 述：尺寸换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
