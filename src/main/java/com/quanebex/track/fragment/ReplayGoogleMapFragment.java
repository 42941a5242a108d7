/*
 * Replays a device's recorded track on a Google map. A sticky event supplies the device id, name,
 * start point and icon type. When the map is ready the helpers are built, the controls are wired,
 * and a bottom time dialog opens, and confirming it requests the track. The returned status points
 * are put in ascending time order and fed one index at a time through a Handler, and each message
 * draws the line, marker and stay marker up to that index, moves the seek bar and schedules the
 * next index. The play button, seek bar and speed toggle all steer that one message chain, sharing
 * replayedIndex, isNorMove and the running distance tDistance.
 */
package com.quanebex.track.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.ReplayBean;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.CommonUtils;
import com.quanebex.track.utils.GoogleMapMaster;
import com.quanebex.track.utils.GoogleMapReplayHelper;
import com.quanebex.track.utils.ToolBarManager;
import com.quanebex.track.widget.ReplayBottomTimeSetDialog;
import com.zalvoza.google.map.SphericalUtil;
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

public class ReplayGoogleMapFragment extends BaseFragment implements OnMapReadyCallback {

    private TextView tv_gps_time, tv_gps_mileage, tv_gps_speed, tv_reset_time;
    private GoogleMap googleMap;
    private ImageButton iv_replay_play;
    //播放速率倍数
    private int replaySpeedValue = 1;
    //当前回放的最新的数据
    private List<ReplayBean.DeviceStatusBean> replayData;
    //路线播放seekbar
    private SeekBar sb_replay_pg;
    //播放速率
    private TextView tv_replay_speed;
    private GoogleMapMaster mapMaster;
    /**
     * Formats gpsTime, taken as epoch milliseconds, in the device's default time zone.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private GoogleMapReplayHelper replayHelper;
    private String imei, devName;
    private boolean isManualSeeking = false;//进度条拖动过程中
    private boolean isDestroy = false;
    private int replaySpeed = 500;  //播放轨迹速度
    private int seekProgress = 0;//seekbar 的进度
    /**
     * Updated by every addMarkerAndLine call, so pause and resume continue at replayedIndex + 1.
     */
    private int replayedIndex = -1;  //已经播放过的角标,默认为-1
    private LatLng curPoint, prevPoint, devPoint;
    private int iconType;
    /**
     * Drives playback on the thread that built the Handler: message what 1 carries an index in
     * obj, and -1 is a stop signal that wipes everything still queued.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int curIndex = (int) msg.obj;
                if (curIndex == -1){
                    mHandler.removeCallbacksAndMessages(null);
                    return;
                }
                // Drops an index past the end of the current list, such as one queued before the
                // list was replaced by a shorter one.
                if (curIndex > replayData.size() - 1) return;
                addMarkerAndLine(curIndex, true);
                sb_replay_pg.setProgress(curIndex);
                // With 5 points and replaySpeed 500, indices 0 to 4 are drawn about 500 ms apart,
                // and the last one turns the button back to play without queuing more.
                if (curIndex == replayData.size() - 1) {
                    //播放完毕,更改按钮的显示
                    iv_replay_play.setActivated(true);
                } else {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = curIndex + 1;
                    mHandler.sendMessageDelayed(message, replaySpeed);
                }
            }
        }
    };
    /**
     * The "#.00" pattern has no required integer digit, so 0.5 formats as ".50"; setTextDes forces
     * '.' as the separator whatever the locale.
     */
    private DecimalFormat df = new DecimalFormat("#.00");
    private DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    /**
     * True means the next distance is one segment added to tDistance; false forces a sum from
     * index 0, after which getReplayDistance sets it back to true.
     */
    private boolean isNorMove = true;
    private double tDistance = 0d;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_google_map_replay;
    }

    /**
     * Because the subscription is sticky, an event already posted is delivered during register in
     * initView, so these fields are set before the toolbar and onMapReady read them.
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
        // Registration must come before initToolBar, which reads devName filled in by the sticky
        // delivery.
        EventBus.getDefault().register(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.google_map_replay);
        mapFragment.getMapAsync(this);
        initToolBar();
        initCommonView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        ImageButton ib_chg_map_type = findViewById(R.id.ib_chg_map_type);
        mapMaster = GoogleMapMaster.getInstance(googleMap);
        // Centers on devPoint, the position passed with the event, before any track is loaded.
        mapMaster.setMapUi().setZoom(16).setMapTypeChange(ib_chg_map_type).setCenter(devPoint);
        //实例化replayHelper,用于画公共信息
        replayHelper = GoogleMapReplayHelper.getInstance(googleMap, mapMaster, getContext());
        replayHelper.setIconType(iconType);
        // controllReplay assigns iv_replay_play and sb_replay_pg, which initListener's callbacks
        // and the Handler use, so it must run first.
        controllReplay();
        initListener();
    }

    private void initListener() {
        //弹出底部日期选择器
        final ReplayBottomTimeSetDialog bottomDialog = new ReplayBottomTimeSetDialog(getActivity(), R.style.vehicle_dialog_top, getChildFragmentManager());
        // Shown as soon as the map is ready, so a time range is usually picked before playing.
        bottomDialog.show();
        tv_reset_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.show();
            }
        });

        bottomDialog.setTimePeriodConfirmListener(new ReplayBottomTimeSetDialog.TimePeriodConfirmListener() {
            @Override
            public void onTimePeriodConfirmed(long startTime, long endTime, String locationType) {
                // Removes queued frames, then queues the -1 message, which on handling clears
                // anything else still queued; the view is reset and the new request sent right
                // after.
                mHandler.removeMessages(1);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = -1;
                mHandler.sendMessage(message);
                resetViewAndData();
                getRouteDataFromServer(startTime, endTime, locationType);
            }
        });
        // Stay-point markers carry the tag "info"; returning false in both branches keeps the
        // map's default click handling.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //如果发现是停留点,则展开infowindow
                if ("info".equals(marker.getTag())) {
                    marker.showInfoWindow();
                    return false; //返回false,让他继续进入移动到中心的方法,任然会调用infowindow
                }
                return false;
            }
        });
    }

    /**
     * move is true for timed playback and false when drawn from the seek bar; nothing is drawn
     * while isDestroy is set.
     */
    private void addMarkerAndLine(int curIndex, boolean move) {
        if (isDestroy && mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            return;
        }
        replayedIndex = curIndex;
        replayHelper.drawLine(curIndex, move);
        //画marker
        replayHelper.drawMarker(curIndex);
        replayHelper.drawStayMarker(curIndex, move);
        setTextDes(curIndex);
    }

    private void initToolBar() {
        setStatusBarPadding();
        Toolbar toolbar = findViewById(R.id.replay_head);
        ToolBarManager toolManager = new ToolBarManager(getActivity(), toolbar);
        toolManager.setTitle(devName);
        toolManager.showBackIcon(true);
        tv_reset_time = toolManager.getRightTextView();
        tv_reset_time.setTextColor(Color.parseColor("#3D93FB"));
        tv_reset_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_reset_time.setVisibility(View.VISIBLE);
        tv_reset_time.setText(getStringRes(R.string.setting_time));
    }

    /**
     * Clearing all callbacks and setting isDestroy stops both the Handler chain and any late
     * seek-bar drawing.
     */
    @Override
    public void onDestroy() {
        LogUtils.e("replay fragment  destroy");
        //如果只移除了一个message,不新执行的message消息仍然会执行,所以这里要全部移除
        mHandler.removeCallbacksAndMessages(null);
        isDestroy = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * isDestroy stays true until handleData receives a non-empty list, so no frame is drawn
     * against the cleared map in between.
     */
    private void resetViewAndData() {
        isDestroy = true;
        replayHelper.setDestroy(isDestroy);
        //重置数据,重置UI
        if (googleMap != null) {
            googleMap.clear();
        }
        // Progress 0 does not trigger drawing in onProgressChanged unless the user is dragging.
        sb_replay_pg.setProgress(0);
        iv_replay_play.setActivated(true);
    }


    private void initCommonView() {
        tv_gps_time = findViewById(R.id.tv_gps_time);
        tv_gps_mileage = findViewById(R.id.tv_gps_mileage);
        tv_gps_speed = findViewById(R.id.tv_gps_speed);
    }

    public void controllReplay() {
        iv_replay_play = findViewById(R.id.iv_replay_play);
        iv_replay_play.setActivated(true);
        //对路线回放进行控制
        iv_replay_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isStartStatus = iv_replay_play.isActivated();
                // A null list means no range has been loaded yet, so play requests today's track
                // from local midnight to now instead.
                if (replayData == null) {
                    //如果走到这里则表示replayData 为null
                    long curTime = System.currentTimeMillis();
                    // Start of the current local day in ms: the local time (now plus the zone's
                    // current offset, daylight saving included) is floored to its day and shifted
                    // back by that offset; e.g. offset +8h gives 16:00 UTC of the previous day.
                    int offset = TimeZone.getDefault().getOffset(curTime);
                    long curStartTime = (curTime + offset) / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24) - offset;
                    getRouteDataFromServer(curStartTime, curTime, "0011");
                } else {
                    // Activated means the button shows "play"; resume after the last drawn index
                    // while the end has not been reached.
                    if (isStartStatus && replayedIndex < replayData.size() - 1) {
                        iv_replay_play.setActivated(false);
                        startReplay(replayedIndex + 1);
                        LogUtils.e("继续开始播放");
                    } else if (isStartStatus && replayedIndex >= replayData.size() - 1) {
                        sb_replay_pg.setProgress(0);  //重置进度条
                        iv_replay_play.setActivated(false);
                        replayHelper.clearPoliyOnMap();
                        startReplay(0);
                        LogUtils.e("归0重新开始播放");
                    } else {
                        mHandler.removeMessages(1);
                        iv_replay_play.setActivated(true);
                        LogUtils.e("暂停了");
                    }
                }
            }
        });

        //播放进度条
        sb_replay_pg = findViewById(R.id.sb_replay_pg);
        sb_replay_pg.setProgress(0);
        sb_replay_pg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                seekProgress = progress;
                // Draws during a drag or on a programmatic non-zero move while paused; the Handler
                // calls setProgress before activating the button on the last frame, so that frame
                // is not drawn twice.
                if ((iv_replay_play.isActivated() && progress != 0) || isManualSeeking) {
                    LogUtils.e("手工移动滑块");
                    // A jump to an arbitrary index needs the distance summed from the start.
                    isNorMove = false;  //isNorMove 为false 则执行拖动处理模式
                    addMarkerAndLine(seekProgress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isManualSeeking = true;
                // Stops timed frames so they do not fight the drag.
                mHandler.removeMessages(1);//拖动的时候移除原message
                isNorMove = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isManualSeeking = false;
                // Not activated means playback was running before the drag, so it continues from
                // the dropped position, whose distance is summed again from the start because the
                // drag already counted it.
                if (!iv_replay_play.isActivated()) {
                    isNorMove = false;
                    startReplay(seekProgress);
                }
            }
        });
        tv_replay_speed = findViewById(R.id.tv_replay_speed);
        tv_replay_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the multiplier 1, 2, 4, 1, and replayHelper turns it into the delay in ms
                // between frames.
                if (replaySpeedValue != 4) {
                    replaySpeedValue = replaySpeedValue * 2;
                } else {
                    replaySpeedValue = 1;
                }
                replaySpeed = replayHelper.getReplaySpeed(replaySpeedValue);
                setShowSpeedDes();
            }
        });
    }


    /**
     * Sends the first frame without delay; an index past the end is ignored, and replayData must
     * already be non-null.
     */
    public void startReplay(int progress) {
        if (progress > replayData.size() - 1) return;
        Message message = Message.obtain();
        message.what = 1;
        message.obj = progress;
        mHandler.sendMessage(message);
    }


    /**
     * Shared scratch fields written only by setTextDes.
     */
    long gpsTime = 0;
    Double distance = 0d;
    String dis = "";

    //进度条拖动到某个点,所有数据模拟那个点的数据,不然就会有时差显示
    private synchronized void setTextDes(int pIndex) {
        gpsTime = replayData.get(pIndex).getGpsTime();
        tv_gps_time.setText(sf.format(gpsTime));
        distance = getReplayDistance(pIndex);
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        // 1534.2 gives "1.53km", 250 gives "250.00m", and exactly 0 gives "0.0m" because the
        // Double is concatenated directly.
        if (distance > 1000) {
            dis = df.format(distance / 1000) + "km";
        } else {
            if (distance == 0) {
                dis = distance + "m";
            } else {
                dis = df.format(distance) + "m";
            }
        }
        tv_gps_mileage.setText(dis);
        // Speed is shown as the raw value from the status point, with no unit added.
        tv_gps_speed.setText(replayData.get(pIndex).getSpeed() + "");
    }

    /**
     * The incremental branch assumes the previous call was for index - 1; with segments of 10 and
     * 20, a full sum for index 2 gives 30.
     */
    private double getReplayDistance(int index) {
        if (isNorMove) {
            if (index > 0) {
                prevPoint = getPoint(index - 1);
                curPoint = getPoint(index);
                tDistance += getGoogleDistance(prevPoint, curPoint);
            } else {
                tDistance = 0d;
            }
        } else {
            tDistance = 0d;
            // Starts at 1 so each step measures the segment from i - 1 to i; index 0 leaves the
            // total at 0.
            for (int i = 1; i <= index; i++) {
                prevPoint = getPoint(i - 1);
                curPoint = getPoint(i);
                tDistance += getGoogleDistance(prevPoint, curPoint);
            }
            isNorMove = true;
        }
        return tDistance;
    }

    /**
     * Any multiplier other than 2 or 4 falls back to the slow label.
     */
    private void setShowSpeedDes() {
        String speedDesc;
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
     * Clamps to the last point; latitude and longitude arrive as strings and Double.parseDouble
     * throws on text that is not a number.
     */
    private LatLng getPoint(int index) {
        if (index > replayData.size() - 1) {
            index = replayData.size() - 1;
        }
        return new LatLng(Double.parseDouble(replayData.get(index).getLat()), Double.parseDouble(replayData.get(index).getLng()));
    }

    /**
     * setTextDes treats the result as meters when choosing between m and km.
     */
    public double getGoogleDistance(LatLng from, LatLng to) {
        return SphericalUtil.computeDistanceBetween(from, to);
    }

    //发送请求,获取回放路线的所有数据
    private void getRouteDataFromServer(long startTime, long endTime, String locationType) {
        // The query takes seconds, so the millisecond bounds are divided by 1000.
        startTime = startTime / 1000;
        endTime = endTime / 1000;
        String replayUrl = "/rest/device/track/" + imei + "?startTime=" + startTime + "&endTime=" + endTime + "&mapType=0&locationType=" + locationType;
        replayUrl = CommonUtils.getNoCacheURL(replayUrl);
        RetrofitUtil.getNetSrvice().getReplayData(replayUrl).compose(RxHelper.<ReplayBean>observableIO2Main(this)).subscribe(new ProgDiagObserver<ReplayBean>(getContext()) {
            @Override
            public void onSuccess(ReplayBean data) {
                handleData(data);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    private void handleData(ReplayBean replayBean) {
        // An empty result only shows a toast, leaving any earlier replayData and isDestroy as they
        // were.
        if (replayBean.getDeviceStatusBeanList().size() == 0) {
            ToastUtils.show(getContext(), getStringRes(R.string.reply_no_data_tips));
            return;
        }
        replayData = replayBean.getDeviceStatusBeanList();
        //先判断,如果是降序排列则转变为升序排列
        if (replayData.size() > 1 && replayData.get(0).getGpsTime() > replayData.get(1).getGpsTime()) {
            Collections.reverse(replayData);
        }
        final int REPLAY_SIZE = replayData.size();

        // Max is size - 1 so each progress value equals a list index.
        sb_replay_pg.setMax(REPLAY_SIZE - 1);
        replayHelper.setReplayData(replayData);
        isDestroy = false;
        replayHelper.setDestroy(isDestroy);
        // Deactivated marks the button as playing, so a tap now pauses.
        iv_replay_play.setActivated(false);
        startReplay(0);
        //设置起点和终点的标记
        replayHelper.setStartPointAndEndPoint();
    }


}
