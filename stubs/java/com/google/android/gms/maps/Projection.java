// Stand-in for Google Play services maps (com.google.android.gms.maps): the area a GoogleMap shows.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/** 描 述：按墨卡托投影和地图 View 的尺寸算出可见区域 */
public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    /**
     * This stub ignores tilt and bearing, unlike the SDK; it builds the box from zoom, centre and
     * view size on a flat Mercator world.
     */
    public VisibleRegion getVisibleRegion() {
        CameraPosition camera = map.getCameraPosition();
        double world = 256 * Math.pow(2, camera.zoom) * map.density();
        double halfW = Math.min(0.5, map.width() / 2.0 / world);
        double halfH = map.height() / 2.0 / world;
        double cx = (camera.target.longitude + 180) / 360;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double cy = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        LatLng sw = new LatLng(lat(cy + halfH), (cx - halfW) * 360 - 180);
        LatLng ne = new LatLng(lat(cy - halfH), (cx + halfW) * 360 - 180);
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }

    private static double lat(double mercY) {
        double y = Math.max(0, Math.min(1, mercY));
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }
}
