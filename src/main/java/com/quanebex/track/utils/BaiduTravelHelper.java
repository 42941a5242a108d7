/*
 * Animates a marker along a list of points on a Baidu map and can draw the route as polylines.
 * play() draws the whole line in GENERAL_MODE, places the marker at the first point and runs
 * move() on a pool thread from ThreadManager. move() walks each segment in small steps of fixed
 * length, sleeping between steps and posting the rotation and each step position to a main-looper
 * handler. stop() sets a pause flag that move() checks after each step, and restart() resumes from
 * the saved segment index and last position. Each play or restart bumps a round counter, so any
 * older loop exits and only one loop drives the marker.
 */
package com.quanebex.track.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.quanebex.track.R;
import com.zalvoza.utils.common.ThreadManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaiduTravelHelper {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    //标记车辆位置的标记
    private Marker mMoveMarker;
    //用于描画多条轨迹
    private List<Polyline> mPolylines = new ArrayList<>();
    //时间间隔
    private static final int TIME_INTERVAL = 80;
    //距离
    private static final double DISTANCE = 0.000020;

    /**
     * Speed values divide the step delay, so 1, 2 and 4 give TIME_INTERVAL/speed sleeps of 80, 40
     * and 20 ms, while each step still covers the same distance.
     */
    public static final int SPEED_TYPE_1 = 1;
    public static final int SPEED_TYPE_2 = 2;
    public static final int SPEED_TYPE_4 = 4;

    /**
     * Annotation kept only in source, used to tag the argument of setSpeed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SpeedEnums {}

    //常规模式,标记会自动进行旋转.并且连成线
    public static final int GENERAL_MODE = 1;
    //定制模式,标记以固定的姿态进行定制想法的实现
    public static final int CUSTOM_MODE = 2;
    //不进行任何处理
    public static final int NONE_MODE = 3;

    /**
     * Annotation kept only in source, used to tag the argument of setMode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}


    //设置图标
    private int travelTargetId = R.drawable.ic_device_driving_1;

    //私有数据类型
    private List<LatLng> travelLatlngs;
    /**
     * Every map update from the move loop is posted through this main-looper handler, and update()
     * uses it for its delayed reset.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    //私有数据,记录最后一个经纬度
    private LatLng lastLatLng;
    /**
     * Index of the segment move() is walking; restart() resumes from it, and restartWrapperData()
     * puts lastLatLng at this index.
     */
    private int lastPosition = 0;

    /**
     * Volatile because the move loop on a pool thread reads it while the calling thread writes it.
     */
    private volatile boolean travelPause = false;
    //每次play或restart加一,旧的move循环见到不同的值就结束
    private volatile int travelRound = 0;

    /**
     * Optional callback, given the index of each segment as move() begins it.
     */
    private TravelPointListener travelPointListener;
    //线的属性
    private int travelLineWidth = 9;
    private int travelLineColor = Color.parseColor("#497FEA");

    /**
     * GENERAL_MODE draws the full route before the walk, CUSTOM_MODE draws one short segment
     * behind the marker per step and anchors the icon at its bottom, and NONE_MODE draws no line;
     * the marker turns to face each segment in every mode.
     */
    private int mode = GENERAL_MODE;
    private int speed = SPEED_TYPE_1;

    private Context context;
    /**
     * The context is kept for the resource lookup in setTravelResId; the map comes from the given
     * view.
     */
    public BaiduTravelHelper(Context context,MapView mapView){
        this.context = context;
        this.mMapView = mapView;
        mBaiduMap = mMapView.getMap();
    }

    public BaiduTravelHelper setSpeed(@SpeedEnums int speed){
        this.speed = speed;
        return this;
    }

    public BaiduTravelHelper setMode(@Mode int mode){
        this.mode = mode;
        return this;
    }

    public BaiduTravelHelper setTravelLineWidth(int width){
        this.travelLineWidth = width;
        return this;
    }

    public BaiduTravelHelper setTravelLineColor(int color){
        this.travelLineColor = color;
        return this;
    }

    /**
     * The list is stored by reference, not copied; play() and the angle helpers read it directly.
     */
    public BaiduTravelHelper setTravelData(List<LatLng> latLngs){
        this.travelLatlngs = latLngs;
        return this;
    }

    /**
     * The icon is read only when renderMarker builds the marker, so a change after the first
     * play() leaves the existing marker as it is.
     */
    public BaiduTravelHelper setTravelId(int travelTargetId) {
        this.travelTargetId = travelTargetId;
        return this;
    }

    /**
     * Builds the name ic_device_driving_ plus the index, so 3 looks up ic_device_driving_3;
     * getIdentifier returns 0 when no such drawable exists.
     */
    public BaiduTravelHelper setTravelResId(int travelDrivingIndex){
        travelTargetId = context.getResources().getIdentifier("ic_device_driving_"+travelDrivingIndex,"drawable",context.getPackageName());
        return this;
    }

    public BaiduTravelHelper setTravelPointListener(TravelPointListener pointListener){
        this.travelPointListener = pointListener;
        return this;
    }

    /**
     * Only sets the flag; the loop returns after its next step and keeps lastPosition and
     * lastLatLng for restart().
     */
    public void stop(){
        travelPause = true;
    }

    /**
     * Resumes on a copy of the route in which the point at lastPosition is replaced by the paused
     * position, so the marker finishes the rest of that segment and then goes on. If no position
     * was saved, the copy is empty and move() returns at once.
     */
    public void restart(){
        travelPause = false;
        // The counter is raised before the task is submitted, so a loop that is still running sees
        // a different round on its next step and returns.
        final int round = ++travelRound;
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                move(restartWrapperData(),lastPosition,round);
            }
        });
    }

    /**
     * The 400 ms delay gives the running move() time to see the pause flag before the state is
     * reset; the new route is then played from its start. A null or empty list only pauses.
     */
    public void update(final List<LatLng> latLngs){
        stop();
        if (latLngs != null && latLngs.size()>0){
            //延时400毫秒后重新开始
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //清除已存在的Polyline
                    clearLine();
                    // Clearing the last point keeps CUSTOM_MODE from drawing a segment from the
                    // old route to the new start; the marker itself is kept and moved, so its icon
                    // and anchor stay.
                    lastLatLng = null;
                    lastPosition = 0;
                    travelLatlngs = latLngs;
                    play();
                }
            },400);
        }
    }

    /**
     * Removes only the tracked polylines and keeps the marker.
     */
    public void clearLine(){
        if (mPolylines != null){
            //先清除所有的polyline
            for (Polyline mPolyline : mPolylines) {
                mPolyline.remove();
            }
            //移除所有
            mPolylines.clear();
        }
    }

    /**
     * Removes the marker and every polyline drawn through drawLine; a polyline returned by
     * drawTexturePolyline is not tracked here.
     */
    public void clearAll(){
        if (mMoveMarker != null){
            mMoveMarker.remove();
        }

        if (mPolylines != null){
            //先清除所有的polyline
            for (Polyline mPolyline : mPolylines) {
                mPolyline.remove();
            }
            //移除所有
            mPolylines.clear();
        }
    }

    /**
     * Returns without effect when there is no data; lines from earlier runs are not cleared here,
     * which update() handles by calling clearLine first.
     */
    public void play(){
        if (travelLatlngs == null || travelLatlngs.size()<=0) return;
        travelPause = false;
        final int round = ++travelRound;
        //画线
        if (mode == GENERAL_MODE){
            drawLine(travelLatlngs);
        }
        // Builds the marker on the first call, otherwise moves the existing one to the start
        // point.
        renderMarker(travelLatlngs.get(0));
        //初始化Handler
        if (mHandler == null) mHandler = new Handler(Looper.getMainLooper());
        ThreadManager.getNormalPool().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // A fresh run always starts at segment 0 of the live list.
                        move(travelLatlngs,0,round);
                    }
                }
        );
    }

    private void renderMarker(LatLng latLng){
        if (mMoveMarker == null){
            // Only the first call builds the marker, with the heading of the first segment; a
            // route of one point has no segment and keeps the icon unturned.
            MarkerOptions optionStart = new MarkerOptions().flat(true)
                    .icon(BitmapDescriptorFactory.fromResource(travelTargetId))
                    .position(latLng)
                    .rotate(travelLatlngs.size() > 1 ? (float) getAngle(0) : 0);
            // CUSTOM_MODE puts the bottom centre of the icon on the point; other modes centre the
            // icon on it.
            if (mode == CUSTOM_MODE){
                optionStart.anchor((float) 0.5,(float) 1);
            }else{
                optionStart.anchor((float) 0.5,(float) 0.5);
            }
            mMoveMarker = (Marker)mBaiduMap.addOverlay(optionStart);
        }else{
            mMoveMarker.setPosition(latLng);
        }
    }

    /**
     * Example: route A, B, C, D with lastPosition 1 and paused point P between B and C gives A, P,
     * C, D, and move() then starts at index 1 to walk P to C. Returns an empty list when there is
     * no data or no saved point.
     */
    private List<LatLng> restartWrapperData(){
        List<LatLng> latlngs = new ArrayList<>();
        if (travelLatlngs != null && lastLatLng != null){
            for(int i=0;i<travelLatlngs.size();i++){
                if (i != lastPosition){
                    latlngs.add(travelLatlngs.get(i));
                }else{
                    latlngs.add(lastLatLng);
                }
            }
        }
        return latlngs;
    }

    /**
     * 开始移动
     */
    private boolean move(final List<LatLng> latlngs,int index,int round) {
        //遍历一遍线路点位,保证所有的点都能遍历上
        for (int i = index; i < latlngs.size() - 1;) {
            //记录最后一个点位的索引
            lastPosition = i;
            if (travelPointListener != null){
                // The index refers to the list passed in; after restart that list has the route's
                // length, so indexes still match the route.
                travelPointListener.position(i);
            }

            final LatLng startPoint = latlngs.get(i);
            final LatLng endPoint = latlngs.get(i+1);
            //初始化点
            mMoveMarker.setPosition(startPoint);
            // The rotation is set once per segment, on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mMapView == null) return;
                    mMoveMarker.setRotate((float) getAngle(startPoint, endPoint));
                }
            });
            //直线的斜率
            double slope = getSlope(startPoint, endPoint);
            //是不是正向的标示（向上设为正向）
            boolean isYInver = (startPoint.latitude > endPoint.latitude);
            //是不是原向的标示 （向右为正向）
            boolean isXInver = (startPoint.longitude > endPoint.longitude);
            // 每次移动的x距离
            double moveXDistance = (isXInver ? getXMoveDistance(slope) : -1 * getXMoveDistance(slope));
            // 每次移动的y距离
            double moveYDistance= (isYInver ? getYMoveDistance(slope) : -1 * getYMoveDistance(slope));
            //纬度
            double lat = startPoint.latitude;
            // 经度
            double lng = startPoint.longitude;

            // 点的截距
            double intercept = getInterception(slope, startPoint);

            // Steps go on while the point is still on the start side of the end point on both
            // axes. On an axis where start and end are equal, the test for that axis is always
            // true. In the sloped branch lng is never advanced, so only latitude ends the loop
            // there.
            while (((lat > endPoint.latitude) == isYInver)
                    && ((lng > endPoint.longitude) == isXInver)) {
                LatLng moveLatLng = null;
                // Vertical segment: records the current point, then steps latitude toward the end.
                if (slope == Double.MAX_VALUE) {
                    moveLatLng = new LatLng(lat, lng);
                    lat -= moveYDistance;
                } else if (slope == 0) {
                    // Horizontal segment: longitude is stepped before the point is built, so the
                    // first recorded point is already one step along.
                    moveLatLng = new LatLng(lat, lng -= moveXDistance);
                } else {
                    // Sloped segment: latitude steps by the y share of DISTANCE, and longitude is
                    // solved from the line through the start point, lat = slope * lng + intercept.
                    moveLatLng = new LatLng(lat, (lat - intercept) / slope);
                    lat -= moveYDistance;
                }

                // 移动标记到新位置
                final LatLng finalLatLng = moveLatLng;
                // A point at exactly 0,0 is neither posted nor slept on, and the pause check is
                // skipped for that step.
                if (!(finalLatLng.latitude == 0 && finalLatLng.longitude == 0)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMapView == null) return;
                            renderMarker(finalLatLng);
                            if (mode == CUSTOM_MODE){
                                // Joins the previous step point to this one, so the line grows
                                // behind the marker and mPolylines gains one entry per step in
                                // this mode.
                                if (lastLatLng != null)
                                    drawLine(Arrays.asList(lastLatLng,finalLatLng));
                            }
                        }
                    });
                    try {
                        // An interrupt is only logged; the loop carries on to the next step.
                        Thread.sleep(TIME_INTERVAL/speed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    lastLatLng = moveLatLng;
                    // Returning here leaves lastPosition and lastLatLng set, so restart() can
                    // resume from the point where the marker stopped. A later play or restart
                    // ends this loop too, so only one loop moves the marker.
                    if (travelPause || round != travelRound) return true;
                }
            }
            //这里泛指当前的点位已经走过了,所以i要后移
            i++;
        }

        // Reached when the last segment has been walked; true is returned only on pause or when a
        // newer round takes over.
        return false;
    }

    /**
     * Each call adds one polyline and records it in mPolylines so that clearLine and clearAll can
     * remove it; null or empty lists are ignored.
     */
    private void drawLine(List<LatLng> linePoints){
        if (linePoints == null || linePoints.size()<=0) return;
        //创建包含点坐标的OverlayOptions时所需要的PolylineOptions对象
        PolylineOptions ooPolyline = new PolylineOptions()
                .points(linePoints)
                .width(travelLineWidth)
                .color(travelLineColor);
        //添加一个Overlay。这里添加的是Polyline类型的Overlay，返回类型为Overlay。
        Polyline mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
        mPolylines.add(mPolyline);
    }


    /**
     * 绘制纹理线路规划图
     */
    public Polyline drawTexturePolyline(List<LatLng> points,String texturePath,int lineWidth) {
        //设置折线的属性
        List<BitmapDescriptor> textureList = new ArrayList<BitmapDescriptor>();
        textureList.add(BitmapDescriptorFactory.fromAsset(texturePath));

        List<Integer> textureIndexs = new ArrayList<Integer>();
        // Every point uses texture 0, the single asset loaded above.
        for (int i=0;i<points.size();i++){
            textureIndexs.add(0);
        }
        PolylineOptions ooPolyline = new PolylineOptions()
                .textureIndex(textureIndexs)
                .customTextureList(textureList)
                .dottedLine(true)
                .color(0xAAFF0000)
                .width(lineWidth)
                .points(points);
        //在地图上绘制折线
        //mPloyline 折线对象
        Polyline mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
        // The line is not added to mPolylines, so clearLine and clearAll leave it on the map; the
        // caller holds the returned object.
        return mPolyline;
    }

    /**
     * 根据点获取图标转的角度
     */
    private double getAngle(int startIndex) {
        // Fails when startIndex has no following point; renderMarker guards with a size check
        // before calling.
        if (travelLatlngs == null || (startIndex+1) >= travelLatlngs.size()) {
            throw new RuntimeException("index out of bonds or data is null");
        }
        LatLng startPoint = travelLatlngs.get(startIndex);
        LatLng endPoint = travelLatlngs.get(startIndex+1);
        return getAngle(startPoint,endPoint);
    }

    /**
     * 根据两点算取图标转的角度
     */
    private double getAngle(LatLng fromPoint, LatLng toPoint) {
        // Returns the marker heading in degrees: 0 moving north, 180 south, -90 east, 90 west.
        // Example: from 0,0 to lat 1, lng 1 the slope is 1, atan gives 45, and 45 - 90 = -45,
        // between north and east.
        double slope = getSlope(fromPoint, toPoint);
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        if (slope == 0) {
            if (toPoint.longitude > fromPoint.longitude) {
                return -90;
            } else {
                return 90;
            }
        }
        float deltAngle = 0;
        // Since slope is dLat/dLng, this product equals dLat squared over dLng and is negative
        // only when moving west; atan covers only -90 to 90, so 180 is added for that half.
        // Example: toward lat -1, lng -1 gives 45 + 180 - 90 = 135.
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radian = Math.atan(slope);
        return 180 * (radian / Math.PI) + deltAngle - 90;
    }

    public interface TravelPointListener{
        void position(int currentPosition);
    }

    /**
     * 根据点和斜率算取截距
     */
    private double getInterception(double slope, LatLng point) {

        // Intercept b of lat = slope * lng + b; it is used only for sloped segments.
        return point.latitude - slope * point.longitude;
    }

    /**
     * 算取斜率
     */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {
        // Equal longitudes mean a vertical segment, marked by Double.MAX_VALUE, which the callers
        // compare by equality.
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        return (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude);

    }

    /**
     * 计算每次移动的横坐标距离
     */
    private double getXMoveDistance(double slope) {
        // On a vertical or horizontal segment the whole step goes along that axis.
        if (slope == Double.MAX_VALUE ||slope==0) {
            return  DISTANCE;
        }
        // Simplifies to DISTANCE / sqrt(1 + slope^2), the x share of a step of length DISTANCE;
        // for slope 1 this is about 0.0000141.
        return Math.abs((DISTANCE / slope) / Math.sqrt(1 / (slope * slope) + 1));
    }

    /**
     * 计算每次移动的纵坐标距离
     */
    private double getYMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE||slope==0) {
            return  DISTANCE;
        }
        // Equals DISTANCE * |slope| / sqrt(1 + slope^2), the y share; together with the x share it
        // makes each step DISTANCE long in degree units.
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    public final static  LatLng[] defaultLatlngs = {
            new LatLng(40.055826,116.307917),
            new LatLng(40.055916,116.308455),
            new LatLng(40.055967,116.308549),
            new LatLng(40.056014,116.308574),
            new LatLng(40.056440,116.308485),
            new LatLng(40.056816,116.308352),
            new LatLng(40.057997,116.307725),
            new LatLng(40.058022,116.307693),
            new LatLng(40.058029,116.307590),
            new LatLng(40.057913,116.307119),
            new LatLng(40.057850,116.306945),
            new LatLng(40.057756,116.306915),
            new LatLng(40.057225,116.307164),
            new LatLng(40.056134,116.307546),
            new LatLng(40.055879,116.307636),
            new LatLng(40.055826,116.307697)
    };
}
