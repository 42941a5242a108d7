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
        Double x1 = start.latitude;
        Double y1 = start.longitude;
        Double x2 = end.latitude;
        Double y2 = end.longitude;

        Double distance = getGoogleDistance(start,end);//两点间距离
        Double xduibi = Math.abs(x1 - x2) / distance;
        Double yduibi = Math.abs(y1 - y2) / distance;
        List<LatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < distance; i++) {
            if(i%10!=0){
                continue;
            }
            Double xbiaoji = x1;
            Double ybiaoji = y1;
            if (x1 < x2) {
                xbiaoji = x1 + xduibi * i;
            }
            if (x1 > x2) {
                xbiaoji = x1 - xduibi * i;
            }
            if (y1 < y2) {
                ybiaoji = y1 + yduibi * i;
            }
            if (y1 > y2) {
                ybiaoji = y1 - yduibi * i;
            }
            LatLng newLatLng = new LatLng(xbiaoji, ybiaoji);
            latLngList.add(newLatLng);
        }
        latLngList.add(new LatLng(x2,y2));
        return latLngList;
    }

    /**
     * 求解两点之间的角度
     *
     * @param start LatLng
     * @param end   LatLng
     */
    public static double getAngle(LatLng start, LatLng end) {
        double k = getSlope(start, end);
        if (k == Double.MAX_VALUE) {
            if (end.latitude > start.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        if (k == 0.0) {
            if (end.longitude > start.longitude) {
                return 90;
            } else {
                return -90;
            }
        }
        float tmp = 0;
        if ((end.latitude-start.latitude) *k<0){
            tmp = 180;
        }
        return -(Math.atan(k) / Math.PI * 180 + tmp - 90);
    }

    /**
     * 求两点连线的斜率
     *
     * @param start LatLng
     * @param end   LatLng
     * @return k
     */
    private static double getSlope(LatLng start, LatLng end) {
        if (end.longitude == start.longitude) {
            return Double.MAX_VALUE;
        }
        return (end.latitude - start.latitude) / (end.longitude - start.longitude);
    }

    public static double getGoogleDistance(LatLng start, LatLng end) {
        double EARTH_RADIUS = 6371.0; //半径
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
