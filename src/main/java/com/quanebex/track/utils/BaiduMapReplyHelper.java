/*
 * Draws a recorded track replay on a BaiduMap from a list of DeviceStatusBean samples given
 * through setReplayData, which every drawing method indexes into. Callers step an index through
 * that list: drawLine adds the segment ending at the index or redraws the whole path up to it,
 * drawMarker moves one vehicle marker there and recenters when it leaves the screen, and
 * drawStayMarker places markers where the device stood still for at least three minutes, fetching
 * each stop's address over the network. clearPoliyOnMap wipes the map and redraws the start and
 * end markers through BaiduMapMaster. getReplaySpeed maps a speed setting to one of the SPEED_
 * constants.
 */
package com.quanebex.track.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.bean.ReplayBean;
import com.quanebex.track.bean.ReplayStayBean;
import com.quanebex.track.bean.ReplayStayPointAddressBean;
import com.quanebex.track.net.utils.BaseObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.zalvoza.utils.common.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapReplyHelper {

    private BaiduMap baiduMap;
    /**
     * Passed to VehicleIconUtils when the vehicle marker is first created; changing it later does
     * not restyle an existing marker.
     */
    private int iconType = 1;
    private Context context;
    private BaiduMapMaster mapMaster;
    private List<ReplayBean.DeviceStatusBean> replayData;
    private Marker endMarker;
    private Marker startMarker;
    /**
     * First sample of the stop in progress, or null when no stop is open; kept across calls so one
     * stop can span several drawPointedStayMarker calls.
     */
    private ReplayBean.DeviceStatusBean lastStayedStatusBean;
    private Point screenPoint;
    private Point currentPoint;
    /**
     * Checked inside drawLine's full redraw loop so that loop stops early once set.
     */
    private boolean isDestroy = false;
    private LatLng markerPoint = null;
    private Marker vehicleMarker = null;
    /**
     * Reused for every recenter; only its target is set each time.
     */
    private MapStatus.Builder cbuilder = new MapStatus.Builder();

    /**
     * Reused point buffer for drawLine, cleared at the start of each call.
     */
    private List<LatLng> pt = new ArrayList<>();
    /**
     * Returned by getReplaySpeed; the fast setting has the smallest value and the slow one the
     * largest.
     */
    public static final int SPEED_FAST = 150; // 快
    public static final int SPEED_MIDDLE = 250; // 中
    public static final int SPEED_SLOW = 500; // 慢

    private BaiduMapReplyHelper(BaiduMap baiduMap, BaiduMapMaster mapMaster, Context context) {
        this.baiduMap = baiduMap;
        this.mapMaster = mapMaster;
        this.context = context;
    }

    public static BaiduMapReplyHelper getInstance(BaiduMap baiduMap, BaiduMapMaster mapMaster, Context context) {
        return new BaiduMapReplyHelper(baiduMap, mapMaster, context);
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setDestroy(boolean destroy) {
        isDestroy = destroy;
    }

    public void setReplayData(List<ReplayBean.DeviceStatusBean> allReplyDataList) {
        this.replayData = allReplyDataList;
    }

    /**
     * 绘制停留点
     *
     * @param currentIndex 当前运行的索引
     * @param isDrawLine   范围绘制或是某个点绘制 true-某个点  false-范围绘制
     */
    public void drawStayMarker(int currentIndex, boolean isDrawLine) {
        //单点绘制停滞点
        if (isDrawLine) {
            drawPointedStayMarker(currentIndex);
            return;
        }
        //绘制轨迹前 循环绘制停滞点
        for (int i = 0; i < currentIndex; i++) {
            drawPointedStayMarker(i);
        }

    }

    /**
     * Two-state scan: a status-0 sample opens a stop when none is open, and the next non-zero
     * sample closes it. Further status-0 samples while a stop is open are ignored, so the earliest
     * one is kept. Example: opened at gpsTime 1,000,000 and closed at 1,200,000 gives 200 s, at
     * least 180, so a marker goes at the opening sample's lat and lng.
     */
    private void drawPointedStayMarker(int i) {
        ReplayBean.DeviceStatusBean statusBean = replayData.get(i);
        Long time = statusBean.getGpsTime();
        int status = statusBean.getStatus(); // 0:停留
        if (null != lastStayedStatusBean) {
            // 停留结束，停留至少 3 分钟才绘制
            if (status != 0) {
                Long stayStartTime = lastStayedStatusBean.getGpsTime(); // 停留开始时间
                long interval = (time - stayStartTime) / 1000;
                if (interval >= 3 * 60) {
                    double latStay = Double.parseDouble(lastStayedStatusBean.getLat());
                    double lngStay = Double.parseDouble(lastStayedStatusBean.getLng());
                    LatLng latLng = new LatLng(latStay, lngStay); // 停留点
                    Marker stayMarker = mapMaster.addNormalMarker(latLng, R.drawable.ic_replay_stay);
                    ReplayStayBean replayStayBean = new ReplayStayBean();
                    replayStayBean.setStayFirstTime(stayStartTime);
                    replayStayBean.setStayEndTime(time);
                    stayMarker.setZIndex(9999);
                    // The marker is already on the map here; its extra info is attached later,
                    // when the address request returns.
                    getStayPointAddress(latStay, lngStay, replayStayBean, stayMarker);
                }
                // A stop is closed even when it was too short to draw, so the next status-0 sample
                // opens a fresh one.
                lastStayedStatusBean = null;
            }
        } else {
            if (status == 0) {
                lastStayedStatusBean = statusBean;
            }
        }
    }

    /**
     * 根据给定的经纬度，获取停留点地址
     */
    private void getStayPointAddress(double latStay, double lngStay, ReplayStayBean replayStayBean, Marker stayMarker) {
        // The query string is built from the raw double values and passed as the request path;
        // RxHelper.observableIO2Main delivers the reply on the main thread.
        String params = "/rest/location/detail?lat=" + latStay + "&lng=" + lngStay;
        RetrofitUtil.getNetSrvice()
                .getReplayLocation(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new BaseObserver<ReplayStayPointAddressBean>() {
                    @Override
                    public void onSuccess(ReplayStayPointAddressBean replayStayPointAddressBean) {
                        if (null != replayStayPointAddressBean) {
                            // With a semantic description the address reads as the formatted
                            // address followed by the description in brackets; otherwise it is
                            // just the formatted address.
                            if (!TextUtils.isEmpty(replayStayPointAddressBean.getSematic_description())) {
                                String address = replayStayPointAddressBean.getFormatted_address()
                                        + "(" + replayStayPointAddressBean.getSematic_description() + ")";
                                replayStayBean.setAddress(address);
                            } else {
                                replayStayBean.setAddress(replayStayPointAddressBean.getFormatted_address());
                            }
                            Bundle extraInfo = new Bundle();
                            // The stay bean is stored as JSON under the key info; on failure or a
                            // null reply the marker keeps no extra info.
                            extraInfo.putSerializable("info", new Gson().toJson(replayStayBean));
                            stayMarker.setExtraInfo(extraInfo);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("获取停留点地址失败:" + message);
                    }
                });
    }

    /**
     * An index below 1 removes the vehicle marker, since the heading needs a previous point.
     * Otherwise the marker is created once and then moved, rotated by the ReplayUtil angle from
     * point i-1 to point i; indexes past the end are clamped to the last sample by getPoint.
     */
    public void drawMarker(int i) {
        if (i < 1) {
            if (null != vehicleMarker) {
                vehicleMarker.remove();
                vehicleMarker = null;
            }
            return;
        }
        markerPoint = getPoint(i);
        if (null == vehicleMarker) {
            BitmapDescriptor icon = BitmapDescriptorFactory
                    .fromResource(VehicleIconUtils.getResIdForMap(1, iconType));
            OverlayOptions options = new MarkerOptions()
                    .position(markerPoint)
                    .zIndex(9999)
                    .rotate((float) ReplayUtil.getInstance().getAngle(getPoint(i - 1), getPoint(i)))
                    .icon(icon);
            vehicleMarker = (Marker) baiduMap.addOverlay(options);
            setCenterIfOutScreen(markerPoint);
        } else {
            vehicleMarker.setPosition(markerPoint);
            vehicleMarker.setRotate((float) ReplayUtil.getInstance().getAngle(getPoint(i - 1), getPoint(i)));
            setCenterIfOutScreen(markerPoint);
        }
    }

    /**
     * Same visibility test as BaiduMapMaster.setCenterIfOutScreen, but returns quietly when
     * reading the map status throws or gives a null targetScreen.
     */
    private void setCenterIfOutScreen(LatLng point) {
        try {
            screenPoint = baiduMap.getMapStatus().targetScreen;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return;
        }
        if (screenPoint == null) {
            return;
        }
        if (screenPoint.x > -1 && screenPoint.y > -1) {
            currentPoint = baiduMap.getProjection().toScreenLocation(point);
            if (currentPoint.x < 0 || currentPoint.x > (screenPoint.x * 2)
                    || currentPoint.y < 85 || currentPoint.y > (screenPoint.y * 2)) {
                cbuilder.target(point);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(cbuilder.build()));
            }
        }
    }

    /**
     * Line style of 4 dp width and a fixed color, shared by every drawLine call; its points are
     * replaced before each addOverlay.
     */
    private PolylineOptions polylineOpts = new PolylineOptions().width(CommonUtils.dip2px(4)).color(0xff497FEA);

    /**
     * The index must be between 1 and size-1. Incremental mode adds only the segment from i-1 to
     * i; full mode clears the map, which also drops the vehicle and stay markers and redraws start
     * and end, then draws points 0..i as one line, e.g. i=3 gives a 4-point line.
     */
    public void drawLine(int i, boolean isDrawLine) {
        if (i < 1 || i > replayData.size() - 1) {
            return;
        }
        pt.clear();
        if (isDrawLine) {
            pt.add(getPoint(i - 1));
            pt.add(getPoint(i));
        } else {
            clearPoliyOnMap();
            for (int j = 0; j <= i; j++) {
                // Leaves without adding any line once the replay is marked destroyed.
                if (isDestroy) {
                    return;
                }
                pt.add(getPoint(j));
            }
        }
        polylineOpts.points(pt);
        baiduMap.addOverlay(polylineOpts);
    }

    /**
     *  清除
     *  */
    public void clearPoliyOnMap() {
        // Clearing removes every overlay; vehicleMarker is then set to null so the next drawMarker
        // creates a new one.
        baiduMap.clear();
        if (null != vehicleMarker) {
            vehicleMarker.remove();
            vehicleMarker = null;
        }
        //重新绘制起点和终点
        setStartPointAndEndPoint();
    }

    /**
     * 绘制起点和终点
     */
    public void setStartPointAndEndPoint() {
        if (null != startMarker) {
            startMarker.remove();
            startMarker = null;
        }
        if (null != endMarker) {
            endMarker.remove();
            endMarker = null;
        }
        // Needs a non-empty replayData: the first sample gets the start marker, the last the end
        // marker, and the camera animates to the start.
        startMarker = mapMaster.addNormalMarker(getPoint(0), R.drawable.icon_start);
        endMarker = mapMaster.addNormalMarker(getPoint(replayData.size() - 1), R.drawable.icon_end);
        mapMaster.setCenter(getPoint(0));
    }

    /**
     * Indexes above the last are clamped to it; lat and lng strings are parsed with
     * Double.parseDouble, which throws on non-numeric text.
     */
    private LatLng getPoint(int i) {
        if (i > replayData.size() - 1)
            i = replayData.size() - 1;
        return new LatLng(Double.parseDouble(replayData.get(i).getLat()),
                Double.parseDouble(replayData.get(i).getLng()));
    }

    public int getReplaySpeed(int currentSpeedState) {
        SpeedState speedState = getReplayState(currentSpeedState);
        return speedState.getSpeed();
    }

    private SpeedState getReplayState(int currentSpeedState) {
        SpeedState speedState;
        // 1 is slow, 2 middle and 4 fast; any other value, such as 3, falls back to slow, so
        // getReplaySpeed(3) returns 500.
        switch (currentSpeedState) {

            case 1: // 慢速
                speedState = SpeedState.STATE_SLOW;
                break;
            case 2: // 中速
                speedState = SpeedState.STATE_MIDDLE;
                break;
            case 4: // 快速
                speedState = SpeedState.STATE_FAST;
                break;
            default:
                speedState = SpeedState.STATE_SLOW;
                break;
        }
        return speedState;
    }

    /**
     * Each constant carries one of the SPEED_ values, read back through getSpeed.
     */
    public enum SpeedState {
        STATE_SLOW(SPEED_SLOW),
        STATE_MIDDLE(SPEED_MIDDLE),
        STATE_FAST(SPEED_FAST);

        private int speed;

        SpeedState(int speed) {
            this.speed = speed;
        }

        public int getSpeed() {
            return speed;
        }

    }

}
