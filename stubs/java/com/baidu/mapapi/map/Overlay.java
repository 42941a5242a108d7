// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): base of everything drawn on a BaiduMap.
package com.baidu.mapapi.map;

import android.os.Bundle;

/** 描 述：地图覆盖物基类，保存在 BaiduMap 的覆盖物列表里 */
public abstract class Overlay {
    BaiduMap map;
    int zIndex;
    boolean visible = true;
    Bundle extraInfo;

    /** 从地图上移除 */
    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }

    /** 已被 remove() 或 BaiduMap.clear() 移除 */
    public boolean isRemoved() {
        return map == null;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
