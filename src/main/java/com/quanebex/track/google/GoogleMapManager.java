/*
 * Wraps a SupportMapFragment. The constructor requests the map asynchronously, and onMapReady
 * stores the GoogleMap and hands it to the listener. Every marker, overlay, camera and layer
 * method goes through the stored map, so callers must wait for onMapReady before using them.
 * onStart fetches the phone's last known fix for the LocationListener. clear drops both listeners
 * and removes all overlays.
 */
package com.quanebex.track.google;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.quanebex.track.utils.VehicleIconUtils;

import java.util.List;

/**
 * 描 述：谷歌地图 SupportMapFragment 的封装：标注、围栏、镜头、图层开关、手机最后定位
 */
public class GoogleMapManager implements OnMapReadyCallback {

    /** 带缩放移动镜头时的缩放级别 */
    private static final float DEFAULT_ZOOM = 16f;
    /** 围栏填充色与边框色 */
    private static final int FENCE_FILL_COLOR = 0x33497fea;
    private static final int FENCE_STROKE_COLOR = 0xff497fea;

    /**
     * Used for the permission check and for the fused location client.
     */
    private Context context;
    /**
     * Null until onMapReady, and set only there.
     */
    private GoogleMap googleMap;
    private OnMapReadyListener onMapReadyListener;
    private LocationListener locationListener;

    /**
     * @param mapContainerId 布局中 SupportMapFragment 的 id
     */
    public GoogleMapManager(Context context, FragmentManager fm, int mapContainerId, OnMapReadyListener listener) {
        this.context = context;
        this.onMapReadyListener = listener;
        // The id must name a SupportMapFragment already in this FragmentManager. Any other
        // fragment type fails the cast.
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentById(mapContainerId);
        // The map is delivered later to onMapReady on the main thread.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // If clear ran before the map arrived, the map is still stored but no listener is told.
        if (onMapReadyListener != null) {
            onMapReadyListener.onMapReady(map);
        }
    }

    /**
     * 地图就绪前为 null
     */
    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    public void setLocationListener(LocationListener listener) {
        this.locationListener = listener;
    }

    public Marker addMarker(LatLng point, int resId) {
        return googleMap.addMarker(new MarkerOptions().position(point).icon(getFitBitmapDescriptor(resId)));
    }

    /**
     * @param rotation 旋转角度（设备方向）
     */
    public Marker addMarker(LatLng point, int resId, float rotation) {
        return googleMap.addMarker(new MarkerOptions().position(point).icon(getFitBitmapDescriptor(resId)).rotation(rotation));
    }

    /**
     * @param anchor 锚点 {u, v}
     */
    public Marker addMarker(LatLng point, int resId, float[] anchor) {
        // anchor needs at least two values, u and v, each a fraction of the icon size. For
        // example, {0.5f, 1f} pins the bottom centre of the icon to the point.
        return googleMap.addMarker(new MarkerOptions().position(point).icon(getFitBitmapDescriptor(resId)).anchor(anchor[0], anchor[1]));
    }

    /**
     * 地图用的设备图标
     */
    public int getDeviceMarker(int status, int iconId) {
        return VehicleIconUtils.getResIdForMap(status, iconId);
    }

    public BitmapDescriptor getFitBitmapDescriptor(int resId) {
        return BitmapDescriptorFactory.fromResource(resId);
    }

    public BitmapDescriptor getFitBitmapDescriptor(int status, int iconId) {
        // Maps the status and icon id to a drawable resource through VehicleIconUtils, then loads
        // it.
        return getFitBitmapDescriptor(getDeviceMarker(status, iconId));
    }

    /**
     * 移动镜头，缩放不变
     */
    public void setCenterPoint(LatLng point) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(point));
    }

    public void setCenterPointWithZoom(LatLng point) {
        // Moves and zooms in one step, to level 16.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, DEFAULT_ZOOM));
    }

    public void setMapZoom(float zoom) {
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    /**
     * @param radius 半径，米
     */
    public Circle drawCircle(LatLng center, int radius) {
        // Alpha 0x33 is 51 of 255, so the fill is about 20% opaque while the stroke is fully
        // opaque. The stroke is 3 pixels wide.
        return googleMap.addCircle(new CircleOptions().center(center).radius(radius)
                .fillColor(FENCE_FILL_COLOR).strokeColor(FENCE_STROKE_COLOR).strokeWidth(3));
    }

    public Polygon drawPolygon(List<LatLng> points) {
        // Points are joined in list order, and the last point is joined back to the first.
        return googleMap.addPolygon(new PolygonOptions().addAll(points)
                .fillColor(FENCE_FILL_COLOR).strokeColor(FENCE_STROKE_COLOR).strokeWidth(3));
    }

    public void setOnMapClickListener(GoogleMap.OnMapClickListener listener) {
        googleMap.setOnMapClickListener(listener);
    }

    public void setTraffic(boolean enabled) {
        googleMap.setTrafficEnabled(enabled);
    }

    /**
     * 普通图与卫星图切换，按钮 activated 表示卫星图
     */
    public void toggleMapType(ImageView view) {
        // The button's activated state is the only record of the current type. Unactivated means a
        // satellite map is set next and the button is activated, and the next tap goes back to
        // normal.
        boolean satellite = !view.isActivated();
        googleMap.setMapType(satellite ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
        view.setActivated(satellite);
    }

    /**
     * 页面可见时取手机最后一次定位，结果交给 LocationListener
     */
    public void onStart() {
        // Without a listener there is nobody to report to, so no location is requested.
        if (locationListener == null) return;
        // A missing fine-location permission is reported at once as a failure.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationListener.onFailed();
            return;
        }
        // Only a success listener is attached, so neither callback fires if the task itself fails.
        LocationServices.getFusedLocationProviderClient(context).getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // clear may have run while the request was pending.
                        if (locationListener == null) return;
                        // The fused provider returns null when it holds no recent fix.
                        if (location == null) {
                            locationListener.onFailed();
                        } else {
                            locationListener.onSuccess(new LatLng(location.getLatitude(), location.getLongitude()));
                        }
                    }
                });
    }

    /**
     * 只取最后一次定位，没有持续的定位更新需要停止
     */
    public void onStop() {
    }

    /**
     * 页面销毁时调用：清除覆盖物，不再回调
     */
    public void clear() {
        // With both listeners cleared, a pending map-ready call or location result does nothing.
        locationListener = null;
        onMapReadyListener = null;
        // The map may not be ready yet when clear is called.
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    public interface OnMapReadyListener {
        void onMapReady(GoogleMap googleMap);
    }

    public interface LocationListener {
        void onSuccess(LatLng location);

        void onFailed();
    }
}
