// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): centre and zoom of a BaiduMap.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** 描 述：地图状态（中心点、缩放级别） */
public final class MapStatus {
    /** 中心点，Builder 未设置时为 null（应用时保留原值） */
    public final LatLng target;
    /** 缩放级别，Builder 未设置时为 NaN（应用时保留原值） */
    public final float zoom;
    /** 中心点在屏幕上的位置；地图尚无尺寸时为 (-1,-1) */
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, new Point(-1, -1));
        }
    }
}
