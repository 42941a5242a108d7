/*
 * Wraps a MapView and its BaiduMap. It adds markers and fence overlays, offers fence geometry
 * helpers, and controls the centre, zoom and layer toggles. It has two location sources: a lazily
 * built LocationClient with periodic callbacks, and the GPS provider's last known fix. The host
 * must forward onResume and onPause and call clear on destroy; clear destroys the MapView, so the
 * helper is unusable afterwards. myLocationMarker tracks the single phone-position marker.
 */
package com.quanebex.track.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

/**
 * 描 述：百度地图 MapView 的封装：标注、围栏覆盖物、中心点与缩放、图层开关、手机定位
 */
public class BaiduMapHelper {

    /** 围栏填充色与边框色 */
    private static final int FENCE_FILL_COLOR = 0x33497fea;
    private static final int FENCE_STROKE_COLOR = 0xff497fea;

    /**
     * Used for permission checks and system services. The LocationClient is built on its
     * application context.
     */
    private Context context;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Null until the first startLocation call, then reused by later calls.
     */
    private LocationClient locationClient;
    /**
     * The current phone-position marker, or null when none is shown.
     */
    private Marker myLocationMarker;

    public BaiduMapHelper(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        this.baiduMap = mapView.getMap();
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    public MapView getMapView() {
        return mapView;
    }

    public Marker addMarker(LatLng point, int resId) {
        OverlayOptions options = new MarkerOptions().position(point).icon(getFitBitmapDescriptor(resId));
        // addOverlay returns an Overlay. MarkerOptions produces a Marker, so the cast holds.
        return (Marker) baiduMap.addOverlay(options);
    }

    /**
     * @param rotate 旋转角度（设备方向）
     */
    public Marker addMarker(LatLng point, int resId, float rotate) {
        OverlayOptions options = new MarkerOptions().position(point).icon(getFitBitmapDescriptor(resId)).rotate(rotate);
        return (Marker) baiduMap.addOverlay(options);
    }

    /**
     * @param anchor 锚点 {x, y}
     */
    public Marker addMarker(LatLng point, int resId, float[] anchor) {
        // anchor needs two values, x and y, as fractions of the icon. For example, {0.5f, 0.5f}
        // centres the icon on the point.
        OverlayOptions options = new MarkerOptions().position(point).icon(getFitBitmapDescriptor(resId)).anchor(anchor[0], anchor[1]);
        return (Marker) baiduMap.addOverlay(options);
    }

    public Marker addMarker(double lat, double lng, int resId) {
        return addMarker(new LatLng(lat, lng), resId);
    }

    /**
     * 地图用的设备图标
     */
    public int getDeviceMarker(int status, int iconId) {
        return VehicleIconUtils.getResIdForMap(status, iconId);
    }

    /**
     * 按启动时的屏幕密度取图，切换显示大小后图标大小不变
     */
    public BitmapDescriptor getFitBitmapDescriptor(int resId) {
        // Decodes at CommonUtils' density rather than the current display density.
        return BitmapDescriptorFactory.fromResourceWithDpi(resId, CommonUtils.getDensityDpi());
    }

    /**
     * 手机位置标注，只保留一个
     */
    public void setMyLocation(LatLng point, int resId) {
        // The previous marker is removed first, so repeated calls leave exactly one marker.
        if (myLocationMarker != null) {
            myLocationMarker.remove();
        }
        myLocationMarker = addMarker(point, resId);
    }

    public void clearAllMarker() {
        // BaiduMap.clear removes every overlay, including fence circles and polygons, and the
        // phone marker with them, so the reference is dropped.
        baiduMap.clear();
        myLocationMarker = null;
    }

    /**
     * @param radius 半径，米
     */
    public Overlay drawCircle(LatLng center, int radius) {
        // Alpha 0x33 (51/255) gives about a 20% opaque fill. The stroke is 3 pixels wide and fully
        // opaque.
        OverlayOptions options = new CircleOptions().center(center).radius(radius)
                .fillColor(FENCE_FILL_COLOR).stroke(new Stroke(3, FENCE_STROKE_COLOR));
        return baiduMap.addOverlay(options);
    }

    public Polygon drawPolygon(List<LatLng> points) {
        OverlayOptions options = new PolygonOptions().points(points)
                .fillColor(FENCE_FILL_COLOR).stroke(new Stroke(3, FENCE_STROKE_COLOR));
        return (Polygon) baiduMap.addOverlay(options);
    }

    /**
     * 多边形的重心（按面积加权）
     */
    public LatLng getCenterOfGravityPoint(List<LatLng> points) {
        // Area-weighted centroid using the shoelace formula, with longitude as x and latitude as
        // y. For the square (0,0),(0,2),(2,2),(2,0), area is 4 and both sums are 4, giving (1,1).
        // The area's sign cancels, so vertex order does not matter. A list whose points span no
        // area, such as an empty, one-point or collinear list, gives non-finite coordinates.
        double area = 0, lat = 0, lng = 0;
        for (int i = 0; i < points.size(); i++) {
            LatLng p = points.get(i);
            // The modulo wraps the last vertex back to the first.
            LatLng q = points.get((i + 1) % points.size());
            double cross = p.longitude * q.latitude - q.longitude * p.latitude;
            area += cross / 2;
            lat += cross * (p.latitude + q.latitude) / 6;
            lng += cross * (p.longitude + q.longitude) / 6;
        }
        return new LatLng(lat / area, lng / area);
    }

    /**
     * 任意两点间的最大距离，米
     */
    public int getMaxLength(List<LatLng> points) {
        // Compares every pair, so the cost is quadratic. An empty or single-point list returns 0.
        double max = 0;
        for (int i = 0; i < points.size(); i++) {
            for (int j = i + 1; j < points.size(); j++) {
                max = Math.max(max, DistanceUtil.getDistance(points.get(i), points.get(j)));
            }
        }
        // Truncates rather than rounds, so 152.9 m becomes 152.
        return (int) max;
    }

    /**
     * 移动中心点，缩放不变
     */
    public void setCenterPoint(LatLng point) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    public void setCenterPoint(double lat, double lng) {
        setCenterPoint(new LatLng(lat, lng));
    }

    public void setMapZoom(float zoom) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    public void showScaleControl(boolean show) {
        mapView.showScaleControl(show);
    }

    public void showZoomControls(boolean show) {
        mapView.showZoomControls(show);
    }

    public void setRotateGestures(boolean enabled) {
        baiduMap.getUiSettings().setRotateGesturesEnabled(enabled);
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(enabled);
    }

    public void setTraffic(boolean enabled) {
        baiduMap.setTrafficEnabled(enabled);
    }

    /**
     * 普通图与卫星图切换，按钮 activated 表示卫星图
     */
    public void toggleMapType(ImageView view) {
        boolean satellite = !view.isActivated();
        baiduMap.setMapType(satellite ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
        view.setActivated(satellite);
    }

    public void setOnMapClickListener(BaiduMap.OnMapClickListener listener) {
        baiduMap.setOnMapClickListener(listener);
    }

    /**
     * 百度定位（bd09ll），每 5 秒回调一次，直到 cancleLocation
     */
    public void startLocation(BDLocationListener listener) {
        // The client and its options are set up only on the first call. Later calls reuse them.
        if (locationClient == null) {
            locationClient = new LocationClient(context.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // A fix is requested every 5000 ms.
            option.setScanSpan(5000);
            option.setOpenGps(true);
            locationClient.setLocOption(option);
        }
        // Each call registers the given listener and starts the client.
        locationClient.registerLocationListener(listener);
        locationClient.start();
    }

    public void cancleLocation(BDLocationListener listener) {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(listener);
            // stop halts the shared client, which also ends updates for any other listener still
            // registered.
            locationClient.stop();
        }
    }

    /**
     * 系统 GPS 最后一次定位，没有权限或没有定位时为 null
     */
    public Location nativeLocation() {
        // Without fine-location permission, null is returned without querying.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is read, so a fix held only by the network provider is not
        // returned.
        return manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    /**
     * 页面销毁时调用：停止定位并释放地图
     */
    public void clear() {
        if (locationClient != null) {
            locationClient.stop();
        }
        // After this the MapView is destroyed, and no further map calls should be made through
        // this helper.
        mapView.onDestroy();
    }
}
