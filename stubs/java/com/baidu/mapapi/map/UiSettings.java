// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): gesture and compass switches of a BaiduMap.
package com.baidu.mapapi.map;

/** 描 述：地图手势、指南针开关 */
public final class UiSettings {
    private boolean rotateGestures = true;
    private boolean compass = true;
    private boolean overlookingGestures = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public boolean isCompassEnabled() {
        return compass;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public boolean isOverlookingGesturesEnabled() {
        return overlookingGestures;
    }
}
