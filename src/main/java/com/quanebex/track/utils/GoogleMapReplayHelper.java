/*
 * Replays a device's recorded statuses on the map using a list set with setReplayData. Every other
 * call indexes into that list. For a given index, the code draws the track either as one added
 * segment or as a full redraw from the start. It moves a single vehicle marker, rotating it along
 * the heading between the previous and current points. A full redraw clears the map and restores
 * the start and end markers through GoogleMapMaster. Stay detection walks the statuses in order,
 * remembering where a run of status 0 began; when movement resumes at least three minutes later,
 * it places a tagged marker. The stay times go into the marker's snippet as JSON and the address
 * fetched afterwards goes into its title, and the custom info window adapter reads both back.
 */
package com.quanebex.track.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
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

public class GoogleMapReplayHelper {
    /**
     * 回放速度
     */
    public final static int SPEED_SLOW = 500;
    /**
     * The values fall as the named speed rises: 500 for slow, 250 for middle, 150 for fast.
     * getReplaySpeed hands them out.
     */
    public final static int SPEED_MIDDLE = 250;
    public final static int SPEED_FAST = 150;
    private Marker vehicleMarker;
    private Marker endMarker;
    private Marker startMarker;
    /**
     * Must be set before any drawing call; every index used here refers to this list.
     */
    private List<ReplayBean.DeviceStatusBean> replayData;
    /**
     * The first status-0 point of the current stop, or null while moving. It carries state between
     * calls, so indexes must be fed in increasing order.
     */
    private ReplayBean.DeviceStatusBean lastStayedStatusBean;

    private Context context;

    /**
     * With isDrawSpecified, max is treated as a single index to process. Otherwise indexes 0 to
     * max-1 are scanned, continuing from whatever stop state earlier calls left.
     */
    public void drawStayMarker(int max, boolean isDrawSpecified) {
        if (isDrawSpecified) {
            drawPointedStayMarker(max);
        } else {
            for (int i = 0; i < max; i++) {//遍历路线点
                drawPointedStayMarker(i);
            }
        }
    }

    private void drawPointedStayMarker(int i) {
        ReplayBean.DeviceStatusBean replayBean = replayData.get(i);//用于获取当前坐标点
        Long gpsUtcTime = replayBean.getGpsTime();
        int status = replayBean.getStatus();
        // Worked example: index 3 has status 0 and is saved; later status-0 points are skipped. At
        // index 6, status 1 arrives 600000 ms later, giving 600 s ≥ 180, so a marker is placed at
        // index 3's position. With a 120 s gap the state is cleared and no marker is drawn.
        if (lastStayedStatusBean != null) {//说明刚刚处理完停留点，紧接着，处理下一个停留点
            if (status != 0) {
                Long gpsTime = lastStayedStatusBean.getGpsTime();
                // GPS times are in milliseconds and the integer division truncates to whole
                // seconds.
                if ((gpsUtcTime - gpsTime) / 1000 >= 3 * 60) {//超过3分钟，才是真正停留了，才画mark

                    String lat = lastStayedStatusBean.getLat();
                    String lng = lastStayedStatusBean.getLng();
                    double dLat = Double.parseDouble(lat);
                    double dLng = Double.parseDouble(lng);
                    LatLng point = new LatLng(dLat, dLng);
                    Marker normalMarker = mapMaster.addNormalMarker(point, R.drawable.ic_replay_stay);

                    ReplayStayBean replayStayBean = new ReplayStayBean();
                    replayStayBean.setStayFirstTime(gpsTime);
                    replayStayBean.setStayEndTime(gpsUtcTime);
                    // The stop's start and end times are stored as JSON in the snippet because the
                    // info window adapter parses them back from there.
                    String stayJson = new Gson().toJson(replayStayBean);

                    normalMarker.setSnippet(stayJson);

                    normalMarker.setZIndex(9999);
                    // The "info" tag is what makes the custom adapter render this marker; untagged
                    // markers get the default window.
                    normalMarker.setTag("info");
                    // The title stays empty until the address lookup returns.
                    getStayPointAddress(dLat, dLng, normalMarker);
                }
                lastStayedStatusBean = null;
            }
        } else {//说明刚刚处理完正常点(运动点)，紧接着开始找停留点
            if (status == 0) {//说明遇到了第一个停留点
                lastStayedStatusBean = replayBean;
            }
        }
    }


    private void getStayPointAddress(double lat, double lng, final Marker normalMarker) {
        // The address arrives asynchronously and is written into the marker title, which render
        // later shows as the address line.
        String url = "/rest/location/detail?lat=" + lat + "&lng=" + lng;
        RetrofitUtil.getNetSrvice().getReplayLocation(url)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new BaseObserver<ReplayStayPointAddressBean>() {
                    @Override
                    public void onSuccess(ReplayStayPointAddressBean bean) {
                        if (bean != null) {
                            if (!TextUtils.isEmpty(bean.getSematic_description())) {
                                // The semantic description is appended in parentheses only when it
                                // is non-empty.
                                normalMarker.setTitle(bean.getFormatted_address() + "(" + bean.getSematic_description() + ")");
                            } else {
                                normalMarker.setTitle(bean.getFormatted_address());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("获取停留点地址失败:" + message);
                    }
                });
    }


    private GoogleMapReplayHelper() {

    }

    private GoogleMapReplayHelper(GoogleMap googleMap, GoogleMapMaster googleMapMaster, Context context) {
        this.googleMap = googleMap;
        this.mapMaster = googleMapMaster;
        this.context = context;
        // Installed on the whole map, so the adapter applies to every marker on it, not only
        // replay markers.
        googleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setDestroy(boolean destroy) {
        isDestroy = destroy;
    }

    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * Inflated once per adapter and reused for every marker; render overwrites all three text
         * fields each time.
         */
        View mInfoWindow = View.inflate(context, R.layout.replay_stay_pop, null);

        @Override
        public View getInfoWindow(Marker marker) {
            String tag = (String) marker.getTag();
            if (!"info".equals(tag)) {
                return null;
            }
            render(mInfoWindow, marker);
            return mInfoWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            String tag = (String) marker.getTag();
            if (!"info".equals(tag)) {
                return null;
            }
            render(mInfoWindow, marker);
            return mInfoWindow;
        }

        private void render(View view, Marker marker) {
            InfoHolder infoHolder = new InfoHolder(view);

            // Parses the JSON written by drawPointedStayMarker; this assumes the snippet was set
            // there.
            ReplayStayBean replayStayBean = new Gson().fromJson(marker.getSnippet(), ReplayStayBean.class);
            long stayFirstTime = replayStayBean.getStayFirstTime();
            long stayEndTime = replayStayBean.getStayEndTime();

            infoHolder.tvStayDuration.setText(CommonUtils.getString(context, R.string.rs10115) +
                    TimeUtils.getStringPeriod(stayFirstTime, stayEndTime));

            // Shows the stay as a start–end range, both in the same date-time pattern.
            infoHolder.tvStayTime.setText("" + TimeUtils.getDayTime("yyyy-MM-dd HH:mm:ss", stayFirstTime) + " - " + TimeUtils.getDayTime("yyyy-MM-dd HH:mm:ss", stayEndTime));

            infoHolder.tvAddress.setText(marker.getTitle());
        }


    }

    static class InfoHolder {
        TextView tvStayDuration, tvStayTime, tvAddress;

        public InfoHolder(View view) {
            tvStayDuration = view.findViewById(R.id.item1);
            tvStayTime = view.findViewById(R.id.item2);
            tvAddress = view.findViewById(R.id.item3);
        }
    }


    /**
     * Each call creates a new helper and installs a new info window adapter on the map.
     */
    public static GoogleMapReplayHelper getInstance(GoogleMap map, GoogleMapMaster googleMapMaster, Context context) {
        return new GoogleMapReplayHelper(map, googleMapMaster, context);
    }

    private GoogleMap googleMap;
    private int iconType = 1;
    private boolean isDestroy = false;
    private LatLng markerPoint = null;
    private LatLngBounds bounds = null;
    /**
     * Reused by drawLine as a scratch list and cleared at the start of every call.
     */
    private List<LatLng> ptLatLng = new ArrayList<>();
    private GoogleMapMaster mapMaster;

    /**
     * 添加marker点
     *
     * @param index
     */
    public synchronized void drawMarker(int index) {
        // Index 0 has no previous point to compute a heading from, so any index below 1 only
        // removes the vehicle marker.
        if (index < 1) {
            if (vehicleMarker != null) {
                vehicleMarker.remove();
                vehicleMarker = null;
            }
            return;
        }
        markerPoint = getPoint(index);
        // The first draw creates the marker, always with the status-1 icon; later calls move and
        // rotate the same marker. The heading runs from point index-1 to point index.
        if (vehicleMarker == null) {
            BitmapDescriptor vehicleIcon = BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(1, iconType));
            MarkerOptions vehicleOptions = new MarkerOptions().position(markerPoint).zIndex(9999).rotation((float) GgMapCalculateUtils.getAngle(
                    getPoint(index - 1), getPoint(index))).icon(vehicleIcon);
            if (vehicleMarker != null) {
                vehicleMarker.remove();
            }
            vehicleMarker = googleMap.addMarker(vehicleOptions);
            setCenter(markerPoint);
        } else {
            vehicleMarker.setPosition(markerPoint);
            vehicleMarker.setRotation((float) GgMapCalculateUtils.getAngle(
                    getPoint(index - 1), getPoint(index)));
            setCenter(markerPoint);
        }
    }

    /**
     * Same test as GoogleMapMaster.setCenterIfOutScreen, but moveCamera jumps instead of
     * animating, so frequent replay steps are not delayed.
     */
    private void setCenter(LatLng cPoint) {
        try {
            bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return;
        }
        if (bounds == null) return;
        if (!bounds.contains(cPoint)) {
            //不在显示区域内
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(cPoint));
        }
    }


    /**
     * 画线
     *
     * @param index
     */
    public synchronized void drawLine(int index, boolean isDrawSegment) {
        // Any index below 1 wipes the map and restores only the start and end markers.
        if (index < 1) {
            clearPoliyOnMap();
            return;
        }

        ptLatLng.clear();
        PolylineOptions poOption = new PolylineOptions()
                .width(CommonUtils.dip2px(4.0F))
                .color(0xff497fea);
        // Example with index 3: segment mode adds one polyline through points 2 and 3; full mode
        // clears the map and draws a single polyline through points 0, 1, 2 and 3.
        if (isDrawSegment) {//在已有的基础上加一点
            ptLatLng.add(getPoint(index - 1));
            ptLatLng.add(getPoint(index));
        } else { //全部重画
            // Clearing also removes the vehicle marker and any stay markers; the start and end
            // markers are re-added and the camera is recentred on the start point.
            clearPoliyOnMap();
            for (int i = 0; i <= index; i++) {
                ptLatLng.add(getPoint(i));
            }
        }
        poOption.addAll(ptLatLng);

        googleMap.addPolyline(poOption);
    }

    public void clearPoliyOnMap() {
        // clear() removes every marker and polyline on the map, not just those added by this
        // helper.
        googleMap.clear();
        if (vehicleMarker != null) {//唉，这里需要注意一下，因为设置了全部清除，顺便就把车标给清除了，所以这里也顺便处理一下
            vehicleMarker.remove();
            vehicleMarker = null;
        }
        setStartPointAndEndPoint();
    }


    /**
     * Requires a non-empty replayData; getPoint on an empty list throws.
     */
    public void setStartPointAndEndPoint() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }

        startMarker = mapMaster.addNormalMarker(getPoint(0), R.drawable.icon_start);
        endMarker = mapMaster.addNormalMarker(getPoint(replayData.size() - 1), R.drawable.icon_end);
        // The camera returns to the start point on every call, including each full redraw.
        mapMaster.setCenter(getPoint(0));
    }

    /**
     * 获取位置坐标点
     *
     * @param index
     * @return
     */
    private LatLng getPoint(int index) {
        //下标超出时取最后一个点
        if (index > replayData.size() - 1) {
            // Only indexes that are too high are clamped: with 10 points, index 12 reads point 9.
            // Negative indexes are passed through unchanged.
            index = replayData.size() - 1;
        }
        return new LatLng(Double.parseDouble(replayData.get(index).getLat()),
                Double.parseDouble(replayData.get(index).getLng()));
    }


    public void setReplayData(List<ReplayBean.DeviceStatusBean> replayData) {
        this.replayData = replayData;
    }


    /**
     * Turns a speed radio-button id into one of the speed values above.
     */
    public int getReplaySpeed(int checkedId) {
        return getReplayState(checkedId).getSpeed();
    }


    public enum SpeedState {
        STATE_SLOW(SPEED_SLOW), STATE_MIDDLE(SPEED_MIDDLE), STATE_FAST(SPEED_FAST);

        private int speed;

        SpeedState(int speed) {
            this.speed = speed;
        }

        public int getSpeed() {
            return speed;
        }
    }

    /**
     * Any id other than the three speed buttons falls back to slow.
     */
    private SpeedState getReplayState(int checkedId) {
        SpeedState speedState;
        switch (checkedId) {
            case R.id.rb1://慢
                speedState = SpeedState.STATE_SLOW;
                break;
            case R.id.rb2://中等
                speedState = SpeedState.STATE_MIDDLE;
                break;
            case R.id.rb2_sss://快
                speedState = SpeedState.STATE_FAST;
                break;
            default:
                speedState = SpeedState.STATE_SLOW;
                break;
        }
        return speedState;
    }
}
