// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the map of a MapView/TextureMapView.
// Nothing is rendered; what the app draws and sets is kept in memory so that tests can read it.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 描 述：百度地图对象：覆盖物、中心点、缩放、地图类型、路况 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    // 默认中心：北京，缩放 12（与 SDK 相同）
    private volatile LatLng target = new LatLng(39.914935, 116.403119);
    private volatile float zoom = 12f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap(View view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** 清除所有覆盖物和信息窗 */
    public void clear() {
        for (Overlay overlay : overlays) overlay.map = null;
        overlays.clear();
        infoWindow = null;
    }

    /** 当前地图上的全部覆盖物（按添加顺序） */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** 当前地图上的某类覆盖物，例如 getOverlays(Marker.class) */
    public <T extends Overlay> List<T> getOverlays(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (type.isInstance(overlay)) list.add(type.cast(overlay));
        }
        return list;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = Math.max(4f, Math.min(21f, update.zoom));
    }

    /** 没有动画，直接到达目标状态 */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        Point screen = width() > 0 && height() > 0 ? new Point(width() / 2, height() / 2) : new Point(-1, -1);
        return new MapStatus(target, zoom, screen);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    /** 正在显示的信息窗，没有则 null */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** 模拟用户点击一个 Marker（测试用）；返回监听的结果 */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** 模拟用户点击地图空白处（测试用） */
    public void clickMap(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    int width() {
        return view == null ? 0 : view.getWidth();
    }

    int height() {
        return view == null ? 0 : view.getHeight();
    }

    float density() {
        return view == null ? 1f : view.getResources().getDisplayMetrics().density;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }
}
