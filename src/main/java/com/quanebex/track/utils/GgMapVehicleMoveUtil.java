/*
 * Animates a marker along the straight path from start to end: slicePoints splits the path, the
 * marker is rotated once to the travel heading, and a pooled background thread walks the points.
 * Each step posts a marker move and a short blue polyline segment to the main thread, then sleeps,
 * so the whole path is drawn in about ten seconds.
 */
package com.quanebex.track.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ThreadManager;

import java.util.List;

public class GgMapVehicleMoveUtil {
    public static void handleVehicleMove(final Marker devMarker, final LatLng start, final LatLng end,final GoogleMap googleMap){
        final List<LatLng> points = GgMapCalculateUtils.slicePoints(start, end);
        LogUtils.e("points:"+points.size());
        devMarker.setRotation(((float) GgMapCalculateUtils.getAngle(start, end)));
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                // Stopping at size - 1 keeps subList(i, i + 2) at two points: each segment joins
                // point i and i + 1, and the marker moves to i + 1.
                for(int i=0;i<points.size()-1;i++){
                    final PolylineOptions mOverlayOptions = new PolylineOptions()
                            .width(CommonUtils.dip2px(4))
                            .color(0xff497fea)//线的颜色
                            .addAll(points.subList(i, i+2));
                    try {
                        final int finalI = i;
                        // Marker and map calls must run on the main thread, so each step is posted
                        // to the main Looper; finalI copies the loop index for the inner class.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                devMarker.setPosition(points.get(finalI + 1));
                                googleMap.addPolyline(mOverlayOptions);
                            }
                        });
                        // 在10秒内画完整条线，每段耗时为10秒除以点数
                        Thread.sleep(10 * 1000 / (points.size()));
                    } catch (InterruptedException e1) {
                        // An interrupt only cuts the current pause short; the loop continues with
                        // the next segment.
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

}
