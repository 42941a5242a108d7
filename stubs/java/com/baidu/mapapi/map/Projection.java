// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): geo point <-> screen pixel of a BaiduMap.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** 描 述：按墨卡托投影把经纬度换算成地图 View 上的像素 */
public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        MapStatus status = map.getMapStatus();
        double world = 256 * Math.pow(2, status.zoom) * map.density();
        double dx = (mercX(point) - mercX(status.target)) * world;
        double dy = (mercY(point) - mercY(status.target)) * world;
        return new Point((int) Math.round(map.width() / 2.0 + dx), (int) Math.round(map.height() / 2.0 + dy));
    }

    static double mercX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    static double mercY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
