/*
 * Extends ViewPager so that embedded map views keep horizontal drags for themselves, and so that
 * page movement can be switched off at runtime.
 */
package com.quanebex.track.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class VehicleListViewPager extends ViewPager {
    private boolean isCanScroll = true;

    public VehicleListViewPager(@NonNull Context context) {
        super(context);
    }

    public VehicleListViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning true for these exact class names tells ViewPager that the child scrolls
     * horizontally. The pager then leaves the drag to the map; subclasses of these classes fall
     * through to the default check.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v.getClass().getName().equals("com.baidu.mapapi.map.MapView")
                || v.getClass().getName().equals("com.amap.api.maps.MapView")
                || v.getClass().getName().equals("com.baidu.mapapi.map.TextureMapView")) {

            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }


    /**
     * 设置ViewPager是否可以滚动
     *
     * @param isCanScroll 可以自动滚动 ：true ，不能自动滚动：false
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        // While isCanScroll is false every scrollTo call is dropped, including the pager's own, so
        // the content offset stays where it was.
        if (isCanScroll) {
            super.scrollTo(x, y);
        }
    }

}
