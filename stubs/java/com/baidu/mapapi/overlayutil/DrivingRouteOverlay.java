// Stand-in for Baidu's overlayutil (shipped with the Baidu map SDK demos): draws a DrivingRouteLine.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/** 描 述：驾车路线覆盖物：一条折线加起点、终点标注；子类可改颜色和图标 */
public class DrivingRouteOverlay {
    protected final BaiduMap mBaiduMap;
    private final List<Overlay> overlays = new ArrayList<>();
    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        this.routeLine = line;
    }

    /**
     * Draws one line through all the way points plus start and end markers; the Baidu demo overlay
     * also puts a marker on each step's node.
     */
    public void addToMap() {
        removeFromMap();
        if (mBaiduMap == null || routeLine == null) return;
        List<LatLng> points = routeLine.getWayPoints();
        if (points.isEmpty()) return;
        int color = getLineColor();
        overlays.add(mBaiduMap.addOverlay(new PolylineOptions().points(points).width(10)
                .color(color != 0 ? color : 0xAA0000FF)));
        BitmapDescriptor start = getStartMarker();
        BitmapDescriptor end = getTerminalMarker();
        overlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(0))
                .icon(start != null ? start : BitmapDescriptorFactory.fromAsset("Icon_start.png")).zIndex(10)));
        overlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
                .icon(end != null ? end : BitmapDescriptorFactory.fromAsset("Icon_end.png")).zIndex(10)));
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) overlay.remove();
        overlays.clear();
    }

    /** 路线颜色，0 用默认色 */
    public int getLineColor() {
        return 0;
    }

    /** 起点图标，null 用默认图标 */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** 终点图标，null 用默认图标 */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
