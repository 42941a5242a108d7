/*
 * Animates a marker along a route of LatLng points on a GoogleMap and can draw the route as
 * polylines. Setters store the data, mode, speed, icon and line style and return the instance for
 * chaining. play() adds the marker on the calling thread and hands the walk to a pool thread.
 * There dealMove steps through the segments and move() splits each one into small fixed steps,
 * posting every marker change to the main-thread Handler and sleeping between steps. stop() sets a
 * pause flag that the walk checks after each step; the saved lastPosition and lastLatLng let
 * restart() resume mid-segment, and update() resets both for a new route.
 */
package com.quanebex.track.google;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.quanebex.track.R;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ThreadManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TravelPlay {
    /**
     * Mode values for setMode: GENERAL_MODE draws the whole route once in play(), CUSTOM_MODE
     * draws it piece by piece as the marker moves, and NONE_MODE draws nothing.
     */
    public static final int GENERAL_MODE = 1;      //普通模式
    public static final int CUSTOM_MODE = 2;       //自定义轨迹样式
    public static final int NONE_MODE = 3;       //不画线
    /**
     * Source-only marker annotation for parameters that take one of the mode constants; it
     * performs no check of its own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode{}

    /**
     * Speed values divide TIME_INTERVAL to give the pause per step: 80/1 = 80 ms, 80/2 = 40 ms,
     * 80/4 = 20 ms.
     */
    public static final int SPEED_TYPE_1 =1;       //speed 1倍
    public static final int SPEED_TYPE_2 =2;       //speed 2倍
    public static final int SPEED_TYPE_4 =4;       //speed 4倍
    @Retention(RetentionPolicy.SOURCE)
    public @interface Speed{}

    private GoogleMap googleMap;
    private Marker mMoveMarker;
    private TravelPointListener travelPointListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());  //子线程平滑移动 使用主线程Handler更新ui,
    /**
     * Written by the worker after each step; restartData puts it in place of the point at
     * lastPosition.
     */
    private LatLng lastLatLng;  //记录上一个marker
    private int mode=GENERAL_MODE;
    private List<LatLng> data=new ArrayList<>();
    private int speed=SPEED_TYPE_1;
    private int moveId = R.drawable.ic_device_driving_1;
    private int course=0;

    private int travelLineWidth=9;
    /**
     * Subtracting 0x77000000 lowers the alpha byte, so the default #497FEA becomes 0x88497FEA, a
     * partly transparent blue; setTravelLineColor applies the same change to any color it is
     * given.
     */
    private int travelLineColor=Color.parseColor("#497FEA")-0x77000000;
    /**
     * Measured in degrees of latitude/longitude; each step moves the marker this far along the
     * segment line.
     */
    private static final double DISTANCE = 0.00002;  //平滑移动的最小单位

    private static final int TIME_INTERVAL = 80;  //平滑移动的速度  移动一次调用一次系统延迟
    /**
     * Every polyline this instance adds, kept so that clearLine and clearAll can remove them from
     * the map.
     */
    private List<Polyline> mPolylines=new ArrayList<>();

    /**
     * Index of the segment start being walked; dealMove writes it, and play and restart start from
     * it.
     */
    private int lastPosition=0;//播放后 记录最后一个位置

    /**
     * Read by the worker after each step; true ends move() and, with it, dealMove.
     */
    private boolean travelPause=false;//暂停行驶

    public TravelPlay(GoogleMap googleMap){
        this.googleMap=googleMap;
    }

    public TravelPlay setData(List<LatLng> latLngs){
        this.data=latLngs;
        return this;
    }

    public TravelPlay setSpeed(@Speed int speedMode){
        this.speed=speedMode;
        return this;
    }

    public TravelPlay setMode(@Mode int travelMode){
        this.mode=travelMode;
        return this;
    }

    public TravelPlay setTravelLineWidth(int lineWidth){
        this.travelLineWidth=lineWidth;
        return this;
    }

    public TravelPlay setTravelLineColor(int color){
        this.travelLineColor=color-0x77000000;
        return this;
    }

    public TravelPlay setMoveId(int moveId){
        this.moveId=moveId;
        return this;
    }
    public TravelPlay setCourse(int course){
        this.course=course;
        return this;
    }

    public TravelPlay setTravelListener(TravelPointListener travelListener){
        this.travelPointListener=travelListener;
        return this;
    }

    public void stop(){
        // Only sets the flag; the worker finishes its current step, up to one sleep, before it
        // returns.
        this.travelPause=true;
    }

    public void restart(){
        this.travelPause=false;
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                // Starts from lastPosition in the rebuilt list. The marker must already exist,
                // which means play() must have run first.
                dealMove(restartData(), lastPosition);
            }
        });
    }

    public void update(List<LatLng> latlngs){
        stop();
        // A null or empty list only pauses the current playback.
        if(latlngs!=null&&latlngs.size()>0){
            // The 400 ms delay gives the worker thread time to see the pause flag and exit before
            // state is reset.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // clearAll also removes the marker, so play() creates a fresh one at the first
                    // point of the new list.
                    clearAll();
                    lastLatLng=null;
                    lastPosition=0;
                    data=latlngs;
                    play();
                }
            }, 400);
        }
    }

    /**
     * Removes the drawn route lines but keeps the marker on the map.
     */
    public void clearLine(){
        if(mPolylines!=null){
            for(Polyline polyline:mPolylines){
                polyline.remove();
            }
            mPolylines.clear();
        }
    }

    public void clearAll(){
        if(mMoveMarker!=null){
            mMoveMarker.remove();
            mMoveMarker=null;
        }
        if(mPolylines!=null){
            for(Polyline polyline:mPolylines){
                polyline.remove();
            }
            mPolylines.clear();
        }
    }

    private List<LatLng> restartData() {
        // Copies data and replaces the point at lastPosition with lastLatLng, where the marker
        // stopped. Pausing in the segment from point 2 to point 3 gives a list whose slot 2 is the
        // stopped point, so resuming walks only the rest of that segment. Without lastLatLng the
        // result is a plain copy; null data gives an empty list.
        List<LatLng> newData=new ArrayList<>();
        if(data!=null){
            if(lastLatLng!=null){
                for (int i = 0; i < data.size(); i++) {
                    if(i!=lastPosition)
                        newData.add(data.get(i));
                    else{
                        newData.add(lastLatLng);
                    }
                }
            }else{
                newData.addAll(data);
            }
        }
        return newData;
    }

    public void play(){
        // Must run on the main thread, since it adds the polyline and marker to the map directly.
        // A null or empty list does nothing. The marker is created only once, at
        // data.get(lastPosition), so a later play() reuses it.
        if(data!=null&&data.size()>0){
            travelPause=false;
            if(mode==GENERAL_MODE)
                drawLine(data);
            if(mMoveMarker==null){
                MarkerOptions markerOptions = new MarkerOptions();
                // Uses getAngle(0) for the initial heading; a single point has no heading and
                // points north.
                markerOptions.position(data.get(lastPosition))
                        .icon(BitmapDescriptorFactory.fromResource(moveId))
                        .anchor(0.5f,0.5f)
                        .rotation(data.size() > 1 ? (float) getAngle(0) : 0)
                        .flat(true);
                mMoveMarker = googleMap.addMarker(markerOptions);
            }
            if(mHandler==null)
                mHandler = new Handler(Looper.getMainLooper());
            ThreadManager.getNormalPool().execute(new Runnable() {
                @Override
                public void run() {
                    dealMove(data,lastPosition);
                }
            });
        }
    }

    private void dealMove(List<LatLng> data,int index) {
        // Runs on a pool thread and walks segments index to size-2, reporting each segment start
        // to the listener before animating it; a one-point list walks nothing. It returns as soon
        // as move() reports a pause, which leaves lastPosition at the interrupted segment.
        for (int i = index; i < data.size() - 1; i++) {
            this.lastPosition=i;
            if(travelPointListener!=null)
                travelPointListener.onPosition(i);
            if (move(data.get(i), data.get(i + 1))) {
                return;
            }
        }
    }

    /*        直线方程
    y=mx+n 由此求m n (标准方程中的m与直线方程中的m不同)
    根据  m=(y2-y1)/(x2-x1) n=y-mx
     * @param pEnd   终点坐标
     */
    private boolean move(final LatLng pStart, final LatLng pEnd){
        // Snaps the marker to the segment start and turns it toward pEnd before stepping begins;
        // posting keeps map calls on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (googleMap == null) {
                    return;
                }
                mMoveMarker.setPosition(pStart);
                float angle = (float) getAngle(pStart, pEnd);
                LogUtils.e("angle = "+angle);
                mMoveMarker.setRotation(angle);
            }
        });

        // A vertical segment (same longitude) yields the Double.MAX_VALUE sentinel and a
        // horizontal one yields 0.0; both are tested by == below.
        double slope = getSlope(pStart,pEnd);
        boolean southward = pStart.latitude > pEnd.latitude;
        boolean westward = pStart.longitude > pEnd.longitude;
        // Slope is dLat/dLon, so the line is lat = slope*lon + b; b is the intercept on the latitude
        // axis at longitude 0.
        double b = getInterception(slope,pStart);

        // The step distances are magnitudes that get subtracted each step, so they are positive
        // when heading west or south and negative otherwise, which moves lng or lat toward pEnd.
        double xMoveDistance = westward
                ? getXMoveDistance(slope) : 0 - getXMoveDistance(slope);
        double yMoveDistance = southward
                ? getYMoveDistance(slope) : -1 * getYMoveDistance(slope);

        double lat = pStart.latitude;
        double lng = pStart.longitude;

        // Loops while lat and lng have not yet passed pEnd in the direction of travel; each XOR flips
        // the comparison for southward or westward segments, so the walk stops once either
        // coordinate overshoots the end point.
        while (!((lat > pEnd.latitude) ^ southward) && !((lng > pEnd.longitude) ^ (westward))) {
            final LatLng latLng;
            // Vertical segments step only latitude, and the decrement comes after the point is
            // taken, so the first posted point is pStart itself.
            if (slope == Double.MAX_VALUE){   //x轴相等  纵坐标叠加
                latLng = new LatLng(lat,lng);
                lat -= yMoveDistance;
            }else if(slope == 0.0){       //y轴相等 横坐标叠加
                // Horizontal segments step longitude before building the point, so the first point
                // already lies one step past pStart.
                latLng = new LatLng(lat,lng-= xMoveDistance);
            }
            else{                                      //都不相等 纵坐标叠加 算出横坐标
                // General segments step latitude and derive longitude from lat = slope*lng + b,
                // which keeps each point on the segment line.
                latLng = new LatLng(lat,(lat-b)/slope);
                lat -= yMoveDistance;
            }
            // A computed point at exactly 0,0 is skipped without posting, sleeping or recording
            // it.
            if (latLng.latitude == 0 && latLng.longitude == 0) {
                continue;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (googleMap == null) {
                        return;
                    }
                    mMoveMarker.setPosition(latLng);
                    // In CUSTOM_MODE each step adds a two-point polyline from lastLatLng to this
                    // point, drawing the route behind the marker.
                    if(mode==CUSTOM_MODE){
                        if(lastLatLng!=null){
                            drawLine(Arrays.asList(lastLatLng,latLng));
                        }
                    }
                }
            });

            try {
                // Integer division: 80/speed gives 80, 40 or 20 ms for the three speed constants.
                Thread.sleep(TIME_INTERVAL / speed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Recorded before the pause check so that restartData can resume from the exact
            // stopped point.
            lastLatLng=latLng;

            if(travelPause){
                return true;
            }
        }
        return false;
    }

    private void drawLine(List<LatLng> latLngs) {
        // Adds one polyline with the current width and color and tracks it in mPolylines.
        Polyline mRoutePolyline = googleMap.addPolyline(new PolylineOptions()
                .addAll(latLngs)
                .width(travelLineWidth)
                .color(travelLineColor));
        mPolylines.add(mRoutePolyline);
    }

    /*
     * 计算 X轴方向单位距离
     */
    /*     lx/ly=m    ly=xm     x=DISTANCE   l^2=x^2+y^2
           x= +- xm/√m^2+1                m    √m^2+1
     */
    private double getXMoveDistance(double slope) {
        // Returns the longitude part of a step of length DISTANCE along the line, which simplifies
        // to DISTANCE/√(m²+1); for slope 1 that is about 0.0000141. Vertical and horizontal lines
        // use DISTANCE as it is.
        if (slope == Double.MAX_VALUE || slope == 0.0) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE / slope) / Math.sqrt(1 + 1 / (slope * slope)));
    }

    /**
     * 计算Y轴方向单位距离
     */
    /*    ly/lx=m   lx=ym     y=ym/√1+m^2    l^2=x^2+y^2
    */
    private double getYMoveDistance(double slope) {
        // Latitude part of the same step, DISTANCE·|m|/√(1+m²); for slope 1 it is also about
        // 0.0000141, so the two parts make up DISTANCE by Pythagoras.
        if (slope == Double.MAX_VALUE || slope == 0.0) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    private double getAngle(int startIndex) {
        // Requires a following point: with a one-point list, index 0 throws.
        if (data!=null && (startIndex + 1) >= data.size()) {
            throw new RuntimeException("index out of bonds or data is null");
        }
        return getAngle(data.get(startIndex), data.get(startIndex + 1));
    }

    private double getAngle(LatLng fromPoint, LatLng toPoint) {
        // The vertical and horizontal cases are answered directly; a toPoint identical to
        // fromPoint has the same longitude, so it counts as vertical and gives 180.
        double slope = getSlope(fromPoint, toPoint);
        //偏转的角度
        float deltAngle = 0;
        if(slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0;
            }
            return 180;
        }
        if(slope ==0){
            if (toPoint.longitude > fromPoint.longitude) {
                return 90;
            }
            return -90;
        }
        // atan only covers -90 to 90 degrees, so when the direction points into the opposite
        // (western) half-plane, the heading is turned by a half circle to reach the full range.
        if(((toPoint.latitude - fromPoint.latitude)*slope)<0){
            // Example: from (0,0) to (1,1), slope 1 gives 90 − 45 = 45, north-east; from (0,0) to
            // (−1,−1) the same slope takes the extra 180 and gives −135, south-west.
            deltAngle=180;
        }
        LogUtils.e("deltAngle = "+deltAngle);
        // Marker rotation runs clockwise from north, so the angle above east is subtracted from
        // 90: 0 means north (latitude increasing) and 90 means east, as in the cases above.
        return 90 - deltAngle - Math.atan(slope) / Math.PI * 180;
    }

    /**
     * y=mx+n
     * 根据y1=mx1+n    y2=mx2+n 然后两式子相减
     * y1-y2=m(x1-x2) ，在带入公式 n=y-mx  求的n。
     */
    private double getInterception(double k, LatLng point) {
        // Example: slope 0.5 through latitude 31 at longitude 117 gives b = 31 − 58.5 = −27.5.
        return point.latitude - k * point.longitude;
    }

    /**
     * 计算斜率
     */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {
        // Equal longitudes return Double.MAX_VALUE instead of dividing by zero; callers test for
        // this sentinel by ==.
        if(toPoint.longitude==fromPoint.longitude){
            return Double.MAX_VALUE;
        }
        return (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude);
    }
	
    //查找点接口
    public interface TravelPointListener{
        /**
         * Called from the worker thread with the index of the segment start about to be animated.
         */
        void onPosition(int position);
    }

    /**
     * Sample route: three points east along one latitude, then two steps north.
     */
    public static LatLng[] testLines=new LatLng[]{
            new LatLng(31.8378902, 117.2317073),
            new LatLng(31.8378902, 117.2417073),
            new LatLng(31.8378902, 117.2517073),
            new LatLng(31.8388902, 117.2517073),
            new LatLng(31.8398902, 117.2517073),
    };
    /**
     * The same shape at a latitude 0.001 higher, ending with a repeated point.
     */
    public static LatLng[] testLines2=new LatLng[]{
            new LatLng(31.8388902, 117.2317073),
            new LatLng(31.8388902, 117.2417073),
            new LatLng(31.8388902, 117.2517073),
            new LatLng(31.8398902, 117.2517073),
            new LatLng(31.8398902, 117.2517073),
    };
}
