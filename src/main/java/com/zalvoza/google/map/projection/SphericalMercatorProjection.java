/*
 * Converts between latitude/longitude and pixel positions on a square world mWorldWidth units
 * wide, using spherical Mercator. toPoint and toLatLng are inverses, so a point round-trips up to
 * floating-point error.
 */
package com.zalvoza.google.map.projection;

import com.google.android.gms.maps.model.LatLng;

/**
 * A Spherical Mercator projection.
 */
public class SphericalMercatorProjection {

    /**
     * Side length of the square world; every projected x and y is scaled by it.
     */
    final double mWorldWidth;

    public SphericalMercatorProjection(double worldWidth) {
        mWorldWidth = worldWidth;
    }

    /**
     * 经纬转换成平面坐标
     */
    public com.zalvoza.google.map.geometry.Point toPoint(LatLng latLng) {

        // Longitude maps linearly from -180..180 to 0..1, e.g. 90 gives 90/360 + 0.5 = 0.75, or
        // 192 when the world is 256 wide.
        double x = latLng.longitude / 360 + 0.5;
        double siny = Math.sin(Math.toRadians(latLng.latitude));
        // Mercator y, negated so north gets smaller values: the equator gives 0.5, and y grows
        // without bound as latitude nears ±90.
        double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + 0.5;

        return new com.zalvoza.google.map.geometry.Point(x * mWorldWidth, y * mWorldWidth);
    }

    /**
     * 平面坐标转换成经纬度
     */
    public LatLng toLatLng(com.zalvoza.google.map.geometry.Point point) {

        double x = point.x / mWorldWidth - 0.5;
        double lng = x * 360;

        double y = 0.5 - (point.y / mWorldWidth);
        // Inverse of the Mercator step in toPoint: y = 0.5 (the equator) gives atan(1)*2 = 90
        // degrees, so lat = 0.
        double lat = 90 - Math.toDegrees(Math.atan(Math.exp(-y * 2 * Math.PI)) * 2);

        return new LatLng(lat, lng);
    }
}
