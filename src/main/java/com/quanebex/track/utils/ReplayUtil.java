/*
 * Geometry helpers for replaying a track. They give a heading angle between two points from the
 * slope of latitude over longitude, and split a segment into evenly spaced intermediate points.
 * Access is through a lazily created, stateless singleton.
 */
package com.quanebex.track.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplayUtil {

    private static volatile ReplayUtil replayUtil;

    private ReplayUtil() {
    }

    public static ReplayUtil getInstance() {
        if (replayUtil == null) {
            synchronized (ReplayUtil.class) {
                if (replayUtil == null) {
                    replayUtil = new ReplayUtil();
                }
            }
        }
        return replayUtil;
    }

    /**
     * 旋转角
     *
     * @param fromPoint
     * @param toPoint
     * @return
     */
    public double getAngle(LatLng fromPoint, LatLng toPoint) {
        // Worked values: north 0, south 180, east -90, west 90. From (0,0) to (1,1) the slope is
        // 1, atan gives 45 and the result is 45-90 = -45; to (-1,-1) the slope is also 1, but
        // latitude falls, so 180 is added and the result is 135.
        double slope = getSlope(fromPoint, toPoint);
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        if (slope == 0.0) {
            if (toPoint.longitude > fromPoint.longitude) {
                return -90;
            } else {
                return 90;
            }
        }
        float deltAngle = 0;
        // The slope alone cannot separate two opposite directions. The product is negative only
        // when longitude decreases, and then 180 is added.
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radian = Math.atan(slope);
        return 180 * (radian / Math.PI) + deltAngle - 90;
    }

    /**
     * 获取轨迹点当前那段的斜率
     *
     * @param fromPoint
     * @param toPoint
     * @return 斜率
     */
    public double getSlope(LatLng fromPoint, LatLng toPoint) {
        // A vertical segment returns the MAX_VALUE sentinel that getAngle checks. Identical points
        // also give it, and getAngle then returns 180.
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        return (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude);
    }


    /**
     * 轨迹平滑处理
     * （这里小车移动采取瞬移，即每隔10个坐标点小车移动到下一个坐标）
     * 对传进来的两个轨迹点进行分割，
     *
     */
    public List<LatLng> slicePoints(LatLng beginPoint, LatLng endPoint) {
        /*需要处理的起始点对象*/
        Double beginLat = beginPoint.latitude;
        Double beginLon = beginPoint.longitude;
        Double endLat = endPoint.latitude;
        Double endLon = endPoint.longitude;
        /*两个轨迹点之间的距离*/
        Double distance = DistanceUtil.getDistance(beginPoint, endPoint);
        /*两个轨迹点之间纬度的差值*/
        Double deltLat = Math.abs(beginLat-endLat)/distance;
        /*两个轨迹点之间经度的差值*/
        Double deltLon = Math.abs(beginLon-endLon)/distance;
        /*用于存放分割后的点对象*/
        List<LatLng> points = new ArrayList<LatLng>();
        // i advances one distance unit at a time and every tenth is kept. A distance of 25 gives
        // points at i=0, 10 and 20 plus the end point, four in all. Coincident points skip the
        // loop, leaving only the end point.
        for(int i=0;i<distance;i++){
            /*每隔 10 个点，取一个点代表这 10 个点*/
            if(i % 10 == 0){
                Double latD = null;
                if(beginLat < endLat){
                    latD = beginLat + deltLat*i;
                }else if(beginLat > endLat){
                    latD = beginLat - deltLat*i;
                }else{
                    latD = beginLat;
                }

                Double lonD = null;
                if(beginLon < endLon){
                    lonD = beginLon +deltLon*i;
                }else if(beginLon > endLon){
                    lonD = beginLon - deltLon*i;
                }else{
                    lonD = beginLon;
                }
                points.add(new LatLng(latD,lonD));
            }
        }
        // The end point is always appended, even when the last sampled point lies close to it.
        points.add(new LatLng(endLat,endLon));
        return points;
    }


}
