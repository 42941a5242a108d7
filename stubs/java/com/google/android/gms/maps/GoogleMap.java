// Stand-in for Google Play services maps (com.google.android.gms.maps): the map of a SupportMapFragment.
// Nothing is rendered; what the app draws and sets is kept in memory so that tests can read it.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 描 述：谷歌地图对象：标记、折线、多边形、圆、镜头、地图类型、路况 */
public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    View view;
    private volatile LatLng target = new LatLng(0, 0);
    private volatile float zoom = 2f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    /** 移除所有标记、折线、多边形和圆 */
    public void clear() {
        for (Marker m : markers) m.remove();
        for (Polyline p : polylines) p.remove();
        for (Polygon p : polygons) p.remove();
        for (Circle c : circles) c.remove();
        markers.clear();
        polylines.clear();
        polygons.clear();
        circles.clear();
    }

    /** 地图上现有的标记（未移除的，按添加顺序） */
    public List<Marker> getMarkers() {
        List<Marker> list = new ArrayList<>();
        for (Marker m : markers) {
            if (m.isRemoved()) markers.remove(m);
            else list.add(m);
        }
        return list;
    }

    /** 地图上现有的折线 */
    public List<Polyline> getPolylines() {
        List<Polyline> list = new ArrayList<>();
        for (Polyline p : polylines) {
            if (p.isRemoved()) polylines.remove(p);
            else list.add(p);
        }
        return list;
    }

    /** 地图上现有的多边形 */
    public List<Polygon> getPolygons() {
        List<Polygon> list = new ArrayList<>();
        for (Polygon p : polygons) {
            if (p.isRemoved()) polygons.remove(p);
            else list.add(p);
        }
        return list;
    }

    /** 地图上现有的圆 */
    public List<Circle> getCircles() {
        List<Circle> list = new ArrayList<>();
        for (Circle c : circles) {
            if (c.isRemoved()) circles.remove(c);
            else list.add(c);
        }
        return list;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = Math.max(2f, Math.min(21f, update.zoom));
    }

    /** 没有动画，直接到达目标 */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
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

    /**
     * Click listeners run here only through clickMarker and clickMap, as nothing is drawn or
     * tapped; the real map calls them on user taps.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * 模拟用户点击标记（测试用）。监听返回 false 或没有监听时，与 SDK 一样把镜头移到标记并显示其信息窗。
     */
    public boolean clickMarker(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return true;
        for (Marker m : markers) {
            if (m != marker) m.hideInfoWindow();
        }
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
        return false;
    }

    /** 模拟用户点击地图（测试用） */
    public void clickMap(LatLng point) {
        for (Marker m : markers) m.hideInfoWindow();
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    /** 正在显示的信息窗的 View（由 InfoWindowAdapter 生成），没有则 null */
    public View getInfoWindowView() {
        if (infoWindowAdapter == null) return null;
        for (Marker m : getMarkers()) {
            if (m.isInfoWindowShown()) {
                View v = infoWindowAdapter.getInfoWindow(m);
                return v != null ? v : infoWindowAdapter.getInfoContents(m);
            }
        }
        return null;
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
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
