/*
 * Animates a vehicle marker from one point to another over ten seconds while drawing the path
 * between them piece by piece. handleVehicleMove starts both at the same time: the marker is
 * rotated and given a Transformation animation, and a pooled thread adds short polyline segments
 * with pauses timed so the line grows over about the same ten seconds.
 */
package com.quanebex.track.utils;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ThreadManager;

import java.util.List;

public class BaiduMapVehicleMoveUtil {

    /**
     * 绘制移动车辆和轨迹
     */
    public static void handleVehicleMove(Marker vehicleMarker, LatLng from, LatLng to, BaiduMap baiduMap) {
        startVehicleMarkerAnimate(vehicleMarker, from, to);
        startPolylineCreate(from, to, baiduMap);
    }

    /**
     * 绘制移动的轨迹
     */
    private static void startPolylineCreate(LatLng from, LatLng to, BaiduMap baiduMap) {
        // ReplayUtil.slicePoints supplies the in-between points; the loop below draws the
        // two-point segment j to j+1, so n points give n-1 segments.
        List<LatLng> points = ReplayUtil.getInstance().slicePoints(from, to);
        LogUtils.e("points:" + points.size());
        OverlayOptions overlayOptions = new PolylineOptions().width(CommonUtils.dip2px(4)).color(0xff497FEA);
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                for (int j = 0; j < points.size() - 1; j++) {
                    // 设置点数
                    ((PolylineOptions) overlayOptions).points(points.subList(j, j + 2));
                    // Example: 50 sliced points give a 200 ms pause before each of 49 segments,
                    // about 9.8 s in total, close to the marker's 10 s animation.
                    try {
                        //通过线程休眠模拟轨迹的绘制
                        Thread.sleep(10000 / points.size());
                        baiduMap.addOverlay(overlayOptions);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 设置Marker动画
     */
    private static void startVehicleMarkerAnimate(Marker vehicleMarker, LatLng from, LatLng to) {
        // Plays once, since the repeat count is 0; the marker is turned to face from toward to
        // before the animation starts.
        Transformation transform = new Transformation(from, to);
        transform.setDuration(10 * 1000);
        transform.setRepeatMode(Animation.RepeatMode.RESTART);
        transform.setRepeatCount(0);
        double angle = ReplayUtil.getInstance().getAngle(from, to);
        vehicleMarker.setRotate((float) angle);
        vehicleMarker.setAnimation(transform);
        vehicleMarker.startAnimation();
    }
}
