/*
 * Replays a device's recorded track on a Baidu map. It fetches position points for a time range
 * from the server, sorts them oldest first, and steps through them with a Handler. Each step draws
 * the line, the marker and any stay markers through BaiduMapReplyHelper and updates the time,
 * distance and speed labels. The device id, name, start point and icon type come from a sticky
 * EventBus event that registration in initView delivers before the toolbar, map and helper read
 * them. The play button's activated state means paused, the seek bar's progress equals the point
 * index, and isDestroy blocks drawing while a new range loads.
 */
package com.quanebex.track.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.ReplayBean;
import com.quanebex.track.bean.ReplayStayBean;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.BaiduMapMaster;
import com.quanebex.track.utils.BaiduMapReplyHelper;
import com.quanebex.track.utils.CommonUtils;
import com.quanebex.track.utils.TimeUtils;
import com.quanebex.track.utils.ToolBarManager;
import com.quanebex.track.widget.ReplayBottomTimeSetDialog;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ToastUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReplayBaiduMapFragment extends BaseFragment {
    /**
     * 地图控件
     */
    private BaiduMap mBaiduMap;
    private MapView mMapView = null;
    private ImageButton iv_replay_play;
    private TextView tv_replay_speed;
    /**
     * Speed multiplier that cycles 1, 2, 4; replaySpeed holds the delay in milliseconds between
     * steps that the helper maps from it.
     */
    private int replaySpeedValue = 1;
    private SeekBar sb_replay_pg;
    /**
     * True only while a finger is on the seek bar, so progress changes during a drag redraw the
     * map.
     */
    private boolean isManualSeeking = false;
    /**
     * Set by resetViewAndData and onDestroy; while true, addMarkerAndLine draws nothing.
     * handleData clears it when new data arrives.
     */
    private boolean isDestroy = false;
    private int seekProgress = 0;
    private int replaySpeed = 500;
    /**
     * Index of the last drawn point, -1 before any; play resumes from the point after it.
     */
    private int replayedIndex = -1;
    /**
     * 控制层
     */
    private TextView tv_gps_time, tv_gps_mileage, tv_gps_speed;

    private LatLng devPoint;
    private Double mileages = 1324651.525800;
    //开始播放
    Handler mHandler = new Handler() {
        // Message 1 carries an Integer point index. -1 empties the queue; any other index is drawn
        // and moves the seek bar, then the next index is queued after replaySpeed ms. At the last
        // point the button switches to paused.
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    int replayIndex = (int) message.obj;
                    if (replayIndex == -1) {
                        mHandler.removeCallbacksAndMessages(null);
                    } else {
                        // A queued index past the end of the current data, such as a step left
                        // over after a shorter range loaded, is dropped.
                        if (replayIndex > replayData.size() - 1) {
                            return;
                        } else {
                            addMarkerAndLine(replayIndex, true);
                            // This fires onProgressChanged. During playback the button is not
                            // activated and no drag is active, so the listener does not draw the
                            // point a second time.
                            sb_replay_pg.setProgress(replayIndex);
                        }

                        if (replayIndex == replayData.size() - 1) {
                            iv_replay_play.setActivated(true);
                            return;
                        } else {
                            Message nextMessage = Message.obtain();
                            nextMessage.what = 1;
                            nextMessage.obj = replayIndex + 1;
                            // The delay is read when each step is queued, so a speed change takes
                            // effect from the next step.
                            mHandler.sendMessageDelayed(nextMessage, replaySpeed);
                        }
                    }

                    break;
            }
        }
    };
    private String imei;
    private String devName;
    private int iconType;
    private BaiduMapMaster mapMaster;
    private TextView tv_reset_time;
    /**
     * Two fixed decimals with an optional integer part: 1534.6 m gives "1534.60", and 0 gives
     * ".00".
     */
    private DecimalFormat df = new DecimalFormat("#.00");
    private DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    private List<ReplayBean.DeviceStatusBean> replayData;
    /*上一个点*/
    private LatLng prevPoint;
    private LatLng curPoint;
    /**
     * Formats GPS times in the device's default time zone.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    long gpsTime = 0;
    private BaiduMapReplyHelper replyHelper;
    Double distance = 0.0;
    String dis = "";
    /*累计距离*/
    private double tDistance = 0;
    /*标志普通移动,false代表滑块移动*/
    private boolean isNorMove = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_baidu_map_replay;
    }

    /**
     * Only VEHICLE_DETAIL_2_REPLAY events fill the device fields; null events and other types
     * leave them unchanged.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null && event.getType() == EventTable.VEHICLE_DETAIL_2_REPLAY) {
            imei = event.getString("imei");
            devName = event.getString("gpsDevName");
            devPoint = event.getObject("point", LatLng.class);
            iconType = event.getInt("iconType");
        }
    }

    @Override
    public void initView() {
        // Registration comes first so the sticky event fills imei, devName, devPoint and iconType
        // before the steps below use them.
        EventBus.getDefault().register(this);
        initToolBar();
        initMapView();
        initCommonView();
        controllReplay();
        initListener();
        replyHelper = BaiduMapReplyHelper.getInstance(mBaiduMap, mapMaster, getContext());
        replyHelper.setIconType(iconType);
    }

    private void initListener() {

        //设置回放的时间段
        final ReplayBottomTimeSetDialog bottomDialog = new ReplayBottomTimeSetDialog(getActivity(), R.style.vehicle_dialog_top, getChildFragmentManager());
        // The time-range dialog opens as soon as the screen opens, and again from the toolbar's
        // right-hand text.
        bottomDialog.show();
        tv_reset_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.show();
            }
        });

        bottomDialog.setTimePeriodConfirmListener(new ReplayBottomTimeSetDialog.TimePeriodConfirmListener() {
            @Override
            public void onTimePeriodConfirmed(long startTime, long endTime, String locationType) {
                // Pending steps are removed and a -1 message empties the queue. resetViewAndData
                // then blocks drawing until handleData receives the new range.
                mHandler.removeMessages(1);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = -1;
                mHandler.sendMessage(message);
                resetViewAndData();
                getRouteDataFromServer(startTime, endTime, locationType);

            }
        });
        /**
         * 设置地图点击的监听
         */
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param latLng 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng latLng) {
                //隐藏泡泡
                mBaiduMap.hideInfoWindow();
            }

            /**
             * 地图内 Poi 单击事件回调函数
             *
             * @param mapPoi 点击的 poi 信息
             */
            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });

        // Markers without extras hide any open window. Markers whose extras hold "info" JSON get a
        // stay popup with duration, period and address, and the map centers on them.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             * @param marker 被点击的 marker
             */
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                if (extraInfo == null) {
                    mBaiduMap.hideInfoWindow();
                    return false;
                }
                if (extraInfo.containsKey("info")) {
                    Gson gson = new Gson();
                    String infoJson = extraInfo.getString("info");
                    ReplayStayBean stayBean = gson.fromJson(infoJson, ReplayStayBean.class);
                    View popView = View.inflate(getContext(), R.layout.replay_stay_pop, null);
                    /*填充泡泡内容*/
                    final ViewHolder holder = new ViewHolder(popView);
                    long startTime = stayBean.getStayFirstTime();
                    long endTime = stayBean.getStayEndTime();
                    holder.stayDurationTv.setText(getStringRes(R.string.rs10115) + TimeUtils.getStringPeriod(startTime, endTime));
                    holder.stayPeriodTv.setText(TimeUtils.getDayTime("yyyy-MM-dd HH:mm:ss", startTime) + " - " + TimeUtils.getDayTime("yyyy-MM-dd HH:mm:ss", endTime));
                    holder.stayAddressTv.setText(stayBean.getAddress());
                    // The popup is anchored at the marker with a vertical offset of 12 dp.
                    InfoWindow infoWindow = new InfoWindow(popView, marker.getPosition(), -CommonUtils.dip2px(12));
                    mBaiduMap.showInfoWindow(infoWindow);
                    mapMaster.setCenter(marker.getPosition());
                }
                return false;
            }
        });
    }

    /*重置界面,清理数据*/
    private void resetViewAndData() {
        // The seek bar reset to 0 fails onProgressChanged's drawing check unless a drag is active,
        // so nothing is redrawn here.
        isDestroy = true;
        replyHelper.setDestroy(true);
        mBaiduMap.clear();
        sb_replay_pg.setProgress(0);
        iv_replay_play.setActivated(true);
    }

    class ViewHolder {
        public TextView stayDurationTv, stayPeriodTv, stayAddressTv;

        ViewHolder(View view) {
            stayDurationTv = view.findViewById(R.id.item1);
            stayPeriodTv = view.findViewById(R.id.item2);
            stayAddressTv = view.findViewById(R.id.item3);
        }

    }

    public void controllReplay() {
        iv_replay_play = findViewById(R.id.iv_replay_play);
        iv_replay_play.setActivated(true);
        iv_replay_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isActivated = iv_replay_play.isActivated();
                // With no data yet, play fetches today's track: the local time (now plus the
                // zone's current offset, DST included) is floored to its day and shifted back by
                // that offset, which gives today's local midnight.
                if (replayData == null) {
                    long endTime = System.currentTimeMillis();
                    int offset = TimeZone.getDefault().getOffset(endTime);
                    // Worked example at UTC+8 (offset 28,800,000): endTime 100,000,000 gives
                    // 128,800,000 / 86,400,000 = 1 day, then 86,400,000 − 28,800,000 = 57,600,000.
                    long startTime = (endTime + offset) / 86400000 * 86400000 - offset;
                    // The location type string is passed through unchanged; the response reaches
                    // handleData, which starts playback.
                    getRouteDataFromServer(startTime, endTime, "0011");
                    LogUtils.e("没数据获取数据播放");
                } else {
                    // Activated means paused. Resume after replayedIndex if points remain,
                    // otherwise clear the drawn line and restart at 0; not activated means
                    // playing, so this pauses.
                    if (isActivated && replayedIndex < replayData.size() - 1) {
                        iv_replay_play.setActivated(false);
                        startReplay(replayedIndex + 1);
                        LogUtils.e("继续开始播放");
                    } else if (isActivated && replayedIndex >= replayData.size() - 1) {
                        // Progress 0 with the button still activated fails onProgressChanged's
                        // check, so nothing is drawn until startReplay(0) draws point 0 and
                        // restarts the distance at 0.
                        sb_replay_pg.setProgress(0);
                        iv_replay_play.setActivated(false);
                        replyHelper.clearPoliyOnMap();
                        startReplay(0);
                        LogUtils.e("归0重新开始播放");
                    } else {
                        // Only the next queued step is cancelled; replayedIndex keeps the position
                        // for the next resume.
                        mHandler.removeMessages(1);
                        iv_replay_play.setActivated(true);
                        LogUtils.e("暂停了");
                    }
                }
            }
        });
        sb_replay_pg = findViewById(R.id.sb_replay_pg);
        sb_replay_pg.setProgress(0);
        sb_replay_pg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /*拖动值*/
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekProgress = progress;
                // && binds tighter than ||: the point is drawn when paused with nonzero progress,
                // or during any drag, always with a full distance recount.
                if (iv_replay_play.isActivated() && progress != 0 || isManualSeeking) {
                    LogUtils.e("手工移动滑块");
                    isNorMove = false;
                    addMarkerAndLine(seekProgress, false);
                }
            }

            /*按下*/
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isManualSeeking = true;
                // Playback stops during a drag, but the button's state is kept so
                // onStopTrackingTouch can tell whether to resume.
                mHandler.removeMessages(1);
                LogUtils.e("手工移动滑块-----onStartTrackingTouch");
                isNorMove = false;
            }

            /*松开*/
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isManualSeeking = false;
                /*播放状态才响应*/
                if (iv_replay_play.isActivated())
                    return;
                // The point was already drawn and summed during the drag, so it is summed again
                // from point 0 rather than adding its last segment a second time.
                isNorMove = false;
                // Playback resumes from the dragged index; if the button showed paused, the
                // dragged point stays on screen without resuming.
                startReplay(seekProgress);
            }
        });
        tv_replay_speed = findViewById(R.id.tv_replay_speed);
        tv_replay_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //控制速率
                if (replaySpeedValue != 4) {
                    // 1 → 2 → 4 → 1; any value other than 4 is doubled.
                    replaySpeedValue = replaySpeedValue * 2;
                } else {
                    replaySpeedValue = 1;
                }
                replaySpeed = replyHelper.getReplaySpeed(replaySpeedValue);
                setShowSpeedDes();
            }
        });
    }

    /*根据速率设置文字*/
    private void setShowSpeedDes() {
        String speedDesc = "";
        // Unknown values fall back to the slow label.
        switch (replaySpeedValue) {
            case 1:
                speedDesc = getStringRes(R.string.speed_slow);
                break;
            case 2:
                speedDesc = getStringRes(R.string.speed_middle);
                break;
            case 4:
                speedDesc = getStringRes(R.string.speed_fast);
                break;
            default:
                speedDesc = getStringRes(R.string.speed_slow);
                break;
        }
        tv_replay_speed.setText(speedDesc);
    }

    /**
     * 处理回放数据
     * 数据顺序问题，如果降序，则逆序
     *
     * @param replayBean 请求的数据
     */
    private void handleData(ReplayBean replayBean) {
        // On an empty list a toast is shown, and replayData and the view state stay as they were.
        if (replayBean.getDeviceStatusBeanList().size() == 0) {
            ToastUtils.show(getContext(), getStringRes(R.string.reply_no_data_tips));
        } else {
            replayData = replayBean.getDeviceStatusBeanList();
            /*升序排列*/
            if (replayData.size() > 1) {
                // Order is judged from the first two points only; for example, times 300, 200, 100
                // are reversed in place to 100, 200, 300.
                if (replayData.get(0).getGpsTime() > replayData.get(1).getGpsTime()) {
                    Collections.reverse(replayData);
                }
            }

            int max = replayData.size();
            // The maximum is size − 1 so that progress equals the point index; a single point
            // gives a maximum of 0.
            sb_replay_pg.setMax(max - 1);
            replyHelper.setReplayData(replayData);
            // Drawing is re-enabled before point 0 is queued. Because startReplay only queues a
            // message, setStartPointAndEndPoint runs before point 0 is drawn.
            isDestroy = false;
            replyHelper.setDestroy(isDestroy);
            iv_replay_play.setActivated(false);
            startReplay(0);
            replyHelper.setStartPointAndEndPoint();
        }
    }

    /*
      开始播放
     */
    public void startReplay(int replayIndex) {
        if (replayIndex > replayData.size() - 1) {
            return;
        } else {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = replayIndex;
            mHandler.sendMessage(message);
        }
    }

    /*
    更新位置信息
     */

    private void addMarkerAndLine(int replayIndex, boolean isStopStay) {
        // While blocked, every queued message is removed, nothing is drawn and replayedIndex keeps
        // its old value.
        if (isDestroy && mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            return;
        }
        replayedIndex = replayIndex;
        // isStopStay is true for timed steps and false for seek-bar moves; the helper receives it
        // for both the line and the stay markers.
        replyHelper.drawLine(replayIndex, isStopStay);
        replyHelper.drawMarker(replayIndex);
        replyHelper.drawStayMarker(replayIndex, isStopStay);
        setTextDes(replayIndex);
    }

    private void setTextDes(int replayIndex) {
        /*时间*/
        gpsTime = replayData.get(replayIndex).getGpsTime();
        tv_gps_time.setText(sf.format(gpsTime));
        /*距离*/
        distance = getReplayDistance(replayIndex);
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        // Above 1000 m the value is shown in km: 1534.6 m gives "1.53km", and 850 gives "850.00m".
        if (distance > 1000) {
            dis = df.format(distance / 1000) + "km";
        } else {
            dis = df.format(distance) + "m";
        }
        tv_gps_mileage.setText(dis);
        /**
         *  速度
         */
        tv_gps_speed.setText(replayData.get(replayIndex).getSpeed() + "");
    }

    /**
     * 计算实时计算
     *
     * @param currentIndex 当前位置
     */
    private double getReplayDistance(int currentIndex) {
        // During normal play only the last segment is added, which assumes the previous call
        // handled currentIndex − 1; point 0 starts the total again. After a seek the total is
        // summed again from point 0 and incremental mode resumes.
        if (isNorMove) {
            // Example: with segments of 100 m and 50 m, timed steps to points 1 and 2 give 100
            // then 150, and a seek straight to point 2 recounts 100 + 50 = 150.
            if (currentIndex > 0) {
                prevPoint = getPoint(currentIndex - 1);
                curPoint = getPoint(currentIndex);
                tDistance += DistanceUtil.getDistance(prevPoint, curPoint);
            } else {
                tDistance = 0;
            }
        } else {
            tDistance = 0;
            for (int i = 1; i <= currentIndex; i++) {
                prevPoint = getPoint(i - 1);
                curPoint = getPoint(i);
                tDistance += DistanceUtil.getDistance(prevPoint, curPoint);
            }
            isNorMove = true;
        }
        return tDistance;
    }

    private LatLng getPoint(int index) {
        // Indexes past the end are clamped to the last point. Latitude and longitude are parsed
        // from strings, so a non-numeric value throws NumberFormatException.
        if (index > replayData.size() - 1) {
            index = replayData.size() - 1;
        }
        return new LatLng(Double.parseDouble(replayData.get(index).getLat()), Double.parseDouble(replayData.get(index).getLng()));
    }

    private void getRouteDataFromServer(long startTime, long endTime, String locationType) {
        // The server takes seconds: 57,600,000 ms becomes 57,600, and integer division drops any
        // leftover milliseconds.
        final long startSeconds = startTime / 1000;
        final long endSeconds = endTime / 1000;
        String url = "/rest/device/track/" + imei + "?" + "startTime" + "=" + startSeconds + "&" + "endTime"
                + "=" + endSeconds + "&" + "mapType" + "=" + "1" + "&" + "locationType" + "=" + locationType;
        url = CommonUtils.getNoCacheURL(url);
        RetrofitUtil.getNetSrvice()
                .getReplayData(url)
                .compose(RxHelper.<ReplayBean>observableIO2Main(this))
                .subscribe(new
                        ProgDiagObserver<ReplayBean>(getContext()) {
                            @Override
                            public void onSuccess(final ReplayBean replayBean) {
                                // Success hands the data to handleData; onFailure leaves all state
                                // unchanged.
                                handleData(replayBean);
                            }

                            @Override
                            public void onFailure(String message) {

                            }
                        });
    }

    private void initMapView() {
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        ImageButton mapTypeChange = findViewById(R.id.ib_chg_map_type);
        mapMaster = BaiduMapMaster.getInstance(mMapView, mBaiduMap);
        // The map is centered on devPoint taken from the sticky event.
        mapMaster.setMapUi().setCenter(devPoint).setMapTypeChange(mapTypeChange);
    }

    private void initCommonView() {
        /********
         *  控制层
         ********/
        tv_gps_time = findViewById(R.id.tv_gps_time);//时间ui
        tv_gps_mileage = findViewById(R.id.tv_gps_mileage);//里程ui
        tv_gps_speed = findViewById(R.id.tv_gps_speed);//时速ui

    }

    private void initToolBar() {
        setStatusBarPadding();
        Toolbar toolbar = findViewById(R.id.replay_head);
        ToolBarManager manager = new ToolBarManager(getActivity(), toolbar);
        manager.setTitle(devName);
        manager.showBackIcon(true);
        // The toolbar's right-hand text becomes the control that reopens the time-range dialog.
        tv_reset_time = manager.getRightTextView();
        tv_reset_time.setTextColor(Color.parseColor("#3D93FB"));
        tv_reset_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        tv_reset_time.setVisibility(View.VISIBLE);
        tv_reset_time.setText(getStringRes(R.string.setting_time));
    }

    @Override
    public void onResume() {
        super.onResume();
        //在执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        LogUtils.e("replay fragment  destroy");
        // 回收资源
        mHandler.removeCallbacksAndMessages(null);
        isDestroy = true;
        //在执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        mMapView = null;
        // Unregisters only when registered, so a destroy without a prior initView does not call
        // unregister.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
