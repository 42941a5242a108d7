/*
 * Geometry helpers for animating movement on a Google map: great-circle distance in metres between
 * two coordinates, evenly spaced points along the straight lat/lng line between them, and a
 * heading for rotating a marker from start to end. slicePoints uses getGoogleDistance to decide
 * how many points to make, and getAngle depends on getSlope's special value for equal longitudes.
 */
package com.quanebex.track.utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GgMapCalculateUtils {
    /**
     * 求两个LatLng之间的n个虚拟点
     *
     * @param start LatLng
     * @param end   LatLng
     */
    public static List<LatLng> slicePoints(LatLng start, LatLng end) {
        Double startLat = start.latitude;
        Double startLng = start.longitude;
        Double endLat = end.latitude;
        Double endLng = end.longitude;

        // The distance in metres sets both the step size and the loop count, one candidate index
        // per metre.
        Double distance = getGoogleDistance(start,end);//两点间距离
        // Change per metre in each coordinate, always positive; the direction is applied below by
        // comparing start and end.
        Double latStep = Math.abs(startLat - endLat) / distance;
        Double lngStep = Math.abs(startLng - endLng) / distance;
        List<LatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < distance; i++) {
            // Only every tenth metre is kept. Example: 35 m keeps i = 0, 10, 20, 30, i.e. 0,
            // 10/35, 20/35 and 30/35 of the way, then the end point is appended, 5 points in all.
            if(i%10!=0){
                continue;
            }
            Double lat = startLat;
            Double lng = startLng;
            // When a coordinate is equal at both ends neither branch runs and it stays at the
            // start value.
            if (startLat < endLat) {
                lat = startLat + latStep * i;
            }
            if (startLat > endLat) {
                lat = startLat - latStep * i;
            }
            if (startLng < endLng) {
                lng = startLng + lngStep * i;
            }
            if (startLng > endLng) {
                lng = startLng - lngStep * i;
            }
            LatLng newLatLng = new LatLng(lat, lng);
            latLngList.add(newLatLng);
        }
        // The end is appended unconditionally; with a distance of 0 the loop is skipped and it is
        // the only point returned.
        latLngList.add(new LatLng(endLat,endLng));
        return latLngList;
    }

    /**
     * 求解两点之间的角度
     *
     * @param start LatLng
     * @param end   LatLng
     */
    public static double getAngle(LatLng start, LatLng end) {
        // Result is a compass-style heading in degrees: 0 north, 90 east, 180 south, -90 west.
        double k = getSlope(start, end);
        // Equal longitudes: 0 when moving north, otherwise 180, which identical points also get.
        if (k == Double.MAX_VALUE) {
            if (end.latitude > start.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        // Equal latitudes: 90 when moving east, -90 when moving west.
        if (k == 0.0) {
            if (end.longitude > start.longitude) {
                return 90;
            } else {
                return -90;
            }
        }
        float deltAngle = 0;
        // atan only covers -90 to 90, so when latitude change and slope have opposite signs
        // (westward movement) 180 is added. Example: one degree south and west gives k = 1,
        // deltAngle 180, result -(45 + 180 - 90) = -135; north-east gives 45.
        if ((end.latitude-start.latitude) *k<0){
            deltAngle = 180;
        }
        return -(Math.atan(k) / Math.PI * 180 + deltAngle - 90);
    }

    /**
     * 求两点连线的斜率
     *
     * @param start LatLng
     * @param end   LatLng
     * @return k
     */
    private static double getSlope(LatLng start, LatLng end) {
        // Equal longitudes have no finite slope, so Double.MAX_VALUE is returned as the marker
        // getAngle checks for.
        if (end.longitude == start.longitude) {
            return Double.MAX_VALUE;
        }
        return (end.latitude - start.latitude) / (end.longitude - start.longitude);
    }

    public static double getGoogleDistance(LatLng start, LatLng end) {
        double EARTH_RADIUS = 6371.0; //半径
        // Spherical law of cosines with a 6371 km radius: the central angle in radians times the
        // radius in metres gives the arc length.
        double radLat1 = start.latitude * (Math.PI / 180.0);
        double radLat2 = end.latitude * (Math.PI / 180.0);

        double radLng1 = start.longitude * (Math.PI / 180.0);
        double radLng2 = end.longitude * (Math.PI / 180.0);

        double s = Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLng2 - radLng1);
        s = Math.acos(s);
        s = s * EARTH_RADIUS * 1000;
        return s; //m
    }
}
