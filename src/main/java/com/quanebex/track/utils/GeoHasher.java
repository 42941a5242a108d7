/*
 * Computes the great-circle distance in kilometres between two latitude/longitude points given in
 * degrees, using the haversine formula.
 */
package com.quanebex.track.utils;

/**
 * 描 述：经纬度工具，两点间球面距离
 */
public class GeoHasher {

    /** 地球半径，单位公里 */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * 两点间的球面距离（haversine），单位公里
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // s is the central angle in radians; for example, two points one degree of latitude apart
        // on the same meridian give s ≈ 0.01745, which is about 111.3 km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
