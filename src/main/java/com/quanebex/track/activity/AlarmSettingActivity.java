/*
 * Shows and edits the alarm settings as two row lists, one of general switches and links and one
 * holding a start and an end time, all backed by an AlarmSettingBean fetched from the server.
 * initView builds the rows, then getAlarmSetting loads the bean and render copies it into the
 * rows, the "voice" and "vibrate" cache entries and the visibility of the time section. Each
 * switch or time pick edits the bean in place and calls saveAlarmSetting, which posts the whole
 * bean; if the server refuses or the call fails, it restores the last accepted copy from
 * savedSetting and renders again. A picked time is also turned into shifted second offsets, which
 * may split the window in two across midnight.
 */
package com.quanebex.track.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.AlarmSettingBean;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.MessageResult;
import com.quanebex.track.bean.SettingBean;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.CommonUtils;
import com.quanebex.track.utils.TimeUtils;
import com.quanebex.track.utils.ToolBarManager;
import com.quanebex.track.widget.SwitchButton;
import com.zalvoza.utils.adapter.recyclerview.CommonAdapter;
import com.zalvoza.utils.adapter.recyclerview.base.ViewHolder;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.StatusBarUtil;
import com.zalvoza.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnDateSetListener so that the single picker built in initTimeDialog reports to
 * onDateSet for both time rows.
 */
public class AlarmSettingActivity extends BaseActivity implements OnDateSetListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.common_rv)
    RecyclerView mCommonRv;
    @BindView(R.id.time_rv)
    RecyclerView mTimeRv;
    @BindView(R.id.select_time_ll)
    LinearLayout selectTimeView;

    /**
     * Rows of the general list. render, the switch listener, the row click and onEvent all reach
     * them by index (0 receive, 1 sound, 2 vibrate, 3 ring tone, 4 alarm type, 5 all day, 6 long
     * tone), so the add order in initRecyclerView must not change.
     */
    private List<SettingBean> mCommonList = new ArrayList<>();
    /**
     * Start and end rows. Their content only decides whether the time text is visible; the text
     * itself is read from settingBean when the row binds.
     */
    private List<SettingBean> mTimeList = new ArrayList<>();

    /**
     * Null until getAlarmSetting() succeeds; the switches, the time picks and saveAlarmSetting() do
     * nothing while it is null, and the time rows show "--".
     */
    private AlarmSettingBean settingBean;

    /**
     * The settings as the server last accepted them, as JSON; a refused or failed save puts them
     * back into settingBean.
     */
    private String savedSetting;

    /**
     * Which endpoint the open picker edits. A time row click sets it just before the picker is
     * shown, and onDateSet reads it.
     */
    private boolean isStartTime = true;

    private TimePickerDialog timePickerDialog ;

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onEvent receives events for as long as
        // the screen exists.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this,mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.alarm_setting));
        // The rows must exist before the answer from getAlarmSetting arrives, because render
        // indexes both lists and notifies both adapters.
        initRecyclerView();
        getAlarmSetting();
        initTimeDialog();
    }

    /**
     * Builds one hour-and-minute picker, not cyclic, that both time rows share; setCallBack(this)
     * routes each pick to onDateSet.
     */
    private void initTimeDialog(){
         timePickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getStringRes(R.string.cancle))
                .setSureStringId(getStringRes(R.string.confirm))
                .setTitleStringId(getStringRes(R.string.rs10052))
                .setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.HOURS_MINS)
                .setHourText(getResources().getString(R.string.picker_hour))
                .setMinuteText(getResources().getString(R.string.picker_minute))
                .setWheelItemTextNormalColor(getColorRes(R.color.black))
                .setWheelItemTextSelectorColor(getColorRes(R.color.banv_poi_search_text))
                .setWheelItemTextSize(14)
                .build();
    }

    /**
     * Fills both lists with their fixed rows and gives each RecyclerView its own adapter on the
     * same item layout.
     */
    private void initRecyclerView() {

        //通用设置
        mCommonList.add(new SettingBean("receive_message", getStringRes(R.string.alarm_setting_news_receive), "", true));
        mCommonList.add(new SettingBean("sound", getStringRes(R.string.alarm_setting_sound), "", true));
        mCommonList.add(new SettingBean("shake", getStringRes(R.string.alarm_setting_vibrate), "", true));
        mCommonList.add(new SettingBean("warning_tone", getStringRes(R.string.alarm_setting_warning_tone), getRingName(), false));
        mCommonList.add(new SettingBean("alarm_type", getStringRes(R.string.alarm_setting_alarm_type), "", false));
        mCommonList.add(new SettingBean("remind_all", getStringRes(R.string.alarm_setting_all_day), "", true));
        mCommonList.add(new SettingBean("long_tone", getStringRes(R.string.rs10150), "", false));

        mCommonRv.setLayoutManager(new LinearLayoutManager(this));
        mCommonRv.setAdapter(new CommonAdapter<SettingBean>(this, R.layout.layout_alarm_setting_item, mCommonList) {
            @Override
            public void convert(ViewHolder holder, SettingBean settingBean, int pos) {
                holder.setText(R.id.title_tv, settingBean.title);
                // A row with empty content hides the content text. Among these rows only the ring
                // tone row has content, the name from getRingName.
                if (!TextUtils.isEmpty(settingBean.content)) {
                    holder.setVisible(R.id.content_tv, true);
                    holder.setText(R.id.content_tv, settingBean.content);
                } else {
                    holder.setVisible(R.id.content_tv, false);
                }
                // A row shows either a switch or a right arrow, never both.
                if (settingBean.isSwitchBtn) {
                    holder.setVisible(R.id.switchBtn, true);
                    holder.setVisible(R.id.right_icon, false);
                } else {
                    holder.setVisible(R.id.switchBtn, false);
                    holder.setVisible(R.id.right_icon, true);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Positions 3, 4 and 6 open their own settings screens. A click elsewhere
                        // on the other rows does nothing, because their switch handles the change.
                        if (pos == 3) {
                            moveTo(SwitchVoiceActivity.class);
                        } else if(pos == 4){
                            moveTo(ReceiveAlarmTypeActivity.class);
                        } else if (pos == 6){
                            moveTo(LongAlarmToneSettingActivity.class);
                        }
                    }
                });
                // Hides the divider under the last row only.
                if (pos == mCommonList.size() - 1) {
                    holder.setVisible(R.id.line, false);
                } else {
                    holder.setVisible(R.id.line, true);
                }
                SwitchButton button = holder.getView(R.id.switchBtn);
                // Reapplies the row's state on every rebind; render fills that state from
                // settingBean.
                button.setChecked(settingBean.isOpen);
                button.setOnClickListener(new SwitchButton.OnClickListener() {
                    @Override
                    public void onClick(SwitchButton v, boolean isChecked) {
                        // The requested state is the opposite of the isChecked value passed in.
                        // The switch is not flipped here: saveAlarmSetting toggles it only after
                        // the server accepts, so a refused save leaves it showing the old state.
                        boolean isOpen = !isChecked;
                        if (AlarmSettingActivity.this.settingBean == null) {
                            return;
                        }
                        switch (pos) {
                            case 0:
                                AlarmSettingActivity.this.settingBean.setReceiveMessage(isOpen);
                                break;
                            case 1:
                                // The cache stores -1 for on and 0 for off. It is written before
                                // the server answers, and if the save is refused or fails, render
                                // rewrites it from the restored bean.
                                Acache.get().setCache("voice", isOpen ? -1 : 0);
                                AlarmSettingActivity.this.settingBean.setRing(isOpen);
                                break;
                            case 2:
                                Acache.get().setCache("vibrate", isOpen ? -1 : 0);
                                AlarmSettingActivity.this.settingBean.setShake(isOpen);
                                break;
                            case 5:
                                // Turning all-day on hides the time rows at once. render sets this
                                // visibility again from the bean after the save answers.
                                AlarmSettingActivity.this.settingBean.setFullDay(isOpen);
                                if (isOpen){
                                    selectTimeView.setVisibility(View.GONE);
                                } else {
                                    selectTimeView.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                break;
                        }
                        // Passes the switch so that the save can toggle it on success.
                        saveAlarmSetting(v);
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        });
        mTimeList.add(new SettingBean("start_time", getStringRes(R.string.title_start_time), "08:00", false));
        mTimeList.add(new SettingBean("end_time", getStringRes(R.string.title_end_time), "22:00", false));

        mTimeRv.setLayoutManager(new LinearLayoutManager(this));
        mTimeRv.setAdapter(new CommonAdapter<SettingBean>(this, R.layout.layout_alarm_setting_item, mTimeList) {
            @Override
            public void convert(ViewHolder holder, SettingBean settingBean, int pos) {
                holder.setText(R.id.title_tv, settingBean.title);
                if (!TextUtils.isEmpty(settingBean.content)) {
                    holder.setVisible(R.id.content_tv, true);
                    // Row 0 shows the bean's start time and row 1 its end time, or "--" while the
                    // bean has not loaded.
                    if (pos == 0){
                        holder.setText(R.id.content_tv, AlarmSettingActivity.this.settingBean == null ? "--" : AlarmSettingActivity.this.settingBean.getStartTime());
                    } else {
                        holder.setText(R.id.content_tv, AlarmSettingActivity.this.settingBean == null ? "--" : AlarmSettingActivity.this.settingBean.getEndTime());
                    }
                } else {
                    holder.setVisible(R.id.content_tv, false);
                }
                // Hides the divider under the end row.
                if (pos == mTimeList.size() - 1) {
                    holder.setVisible(R.id.line, false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records which endpoint is being edited before the shared dialog is
                        // shown. Both rows use the same dialog and the same tag.
                        if (pos == 0){
                            isStartTime = true;
                        } else {
                            isStartTime = false;
                        }
                        timePickerDialog.show(getSupportFragmentManager(), "start");
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        });

    }

    /**
     * Maps the cached "switch_ringtone" number to a tone name. Values 1, 2 and 3 each have their
     * own string, and any other value gets the default name.
     */
    private String getRingName() {
        int tone = Acache.get().getInt("switch_ringtone");
        String name;
        switch (tone) {
            case 1:
                name = getStringRes(R.string.rs10059);
                break;
            case 2:
                name = getStringRes(R.string.rs10060);
                break;
            case 3:
                name = getStringRes(R.string.rs10061);
                break;
            default:
                name = getStringRes(R.string.rs10058);
                break;
        }
        return name;
    }


    /**
     * Accepts a bean when its result bean is absent or has code 0. The bean then becomes both the
     * working copy and the savedSetting snapshot before render runs. A failure is only logged, so
     * the time rows keep showing "--" and no switch or pick can save.
     */
    public void getAlarmSetting() {
        RetrofitUtil.getNetSrvice().getAlarmSetting().compose(RxHelper.<AlarmSettingBean>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<AlarmSettingBean>(this) {
                    @Override
                    public void onSuccess(AlarmSettingBean bean) {
                        if (bean != null && (bean.getResultBean() == null || bean.getResultBean().getCode() == 0)) {
                            settingBean = bean;
                            savedSetting = new Gson().toJson(bean);
                            render();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getAlarmSetting ==>" + message);
                    }
                });
    }

    /**
     * Sends the full settings as JSON. On a zero result code it toggles the given switch (null
     * when saving a time) and renders the accepted settings; on a non-zero code or a failure it
     * puts back the settings the server last accepted, shows the server's message and leaves the
     * switch unchanged.
     */
    private void saveAlarmSetting(final SwitchButton view) {
        if (settingBean != null) {
            // The request body is a flat JSON map of strings built from the bean. Booleans and
            // numbers are turned into text by concatenation, and the two times are sent as the
            // bean's own strings.
            Map<String, String> map = new HashMap<>();
            map.put("receiveMessage", settingBean.isReceiveMessage() + "");
            map.put("ring", settingBean.isRing() + "");
            map.put("shake", settingBean.isShake() + "");
            map.put("iconStayTime", settingBean.getIconStayTime() + "");
            map.put("fullScreen", settingBean.isFullScreen() + "");
            map.put("fullDay", settingBean.isFullDay() + "");
            map.put("startTime", settingBean.getStartTime() );
            map.put("endTime", settingBean.getEndTime() );
            map.put("startTimeSecond",settingBean.getStartTimeSecond() +"");
            map.put("endTimeSecond",settingBean.getEndTimeSecond()+"");
            map.put("startTimeSecond2",settingBean.getStartTimeSecond2() +"");
            map.put("endTimeSecond2",settingBean.getEndTimeSecond2()+"");
            LogUtils.e("----map-----" + new Gson().toJson(map));
            // Takes a snapshot of exactly what is sent, before the call. A success then records
            // these values as accepted even if settingBean is edited while the request runs.
            final String sentSetting = new Gson().toJson(settingBean);
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
            RetrofitUtil.getNetSrvice().saveAlarmSetting(body).compose(RxHelper.<MessageResult>observableIO2Main(this))
                    .subscribe(new ProgDiagObserver<MessageResult>(this, false) {
                        @Override
                        public void onSuccess(MessageResult messageResult) {
                            if (messageResult != null) {
                                MessageResult.ResultBean bean = messageResult.getResultBean();
                                if (bean != null && bean.getCode() == 0) {
                                    // On acceptance, the sent snapshot becomes the new rollback
                                    // point and the switch flips to the state that was saved.
                                    savedSetting = sentSetting;
                                    if (view != null) {
                                        view.toggle();
                                    }
                                    render();
                                    // render refreshes the time list only when all-day is off, so
                                    // this call refreshes it in every case.
                                    mTimeRv.getAdapter().notifyDataSetChanged();
                                } else if (bean != null) {
                                    // On refusal, the bean is rebuilt from the last accepted JSON.
                                    // This undoes the edit on screen and in the cache, and the
                                    // server's message is then shown.
                                    settingBean = new Gson().fromJson(savedSetting, AlarmSettingBean.class);
                                    render();
                                    Toasting(bean.getResult());
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            // A failed call undoes the edit the same way, but reports only to the
                            // log.
                            settingBean = new Gson().fromJson(savedSetting, AlarmSettingBean.class);
                            render();
                            LogUtils.e("saveAlarmSetting ==>" + message);
                        }
                    });
        }
    }


    /**
     * Copies the bean into the cache entries, into the switch rows at indexes 0, 1, 2 and 5, and
     * into the time section's visibility. It does nothing while settingBean is null.
     */
    private void render() {
        if (settingBean != null) {
            boolean isReceiveNews = settingBean.isReceiveMessage();
            boolean isRing = settingBean.isRing();
            boolean isShake = settingBean.isShake();
            boolean isFullDay = settingBean.isFullDay();
            String startTime = settingBean.getStartTime();
            String endTime = settingBean.getEndTime();

            Acache.get().setCache("voice", isRing ? -1 : 0);
            Acache.get().setCache("vibrate", isShake ? -1 : 0);

            mCommonList.get(0).isOpen = isReceiveNews;
            mCommonList.get(1).isOpen = isRing;
            mCommonList.get(2).isOpen = isShake;
            mCommonList.get(5).isOpen = isFullDay;
            mCommonRv.getAdapter().notifyDataSetChanged();
            if (isFullDay){
                selectTimeView.setVisibility(View.GONE);
            } else {
                selectTimeView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(startTime)) {
                    mTimeList.get(0).content = startTime;
                }
                if (TextUtils.isEmpty(endTime)) {
                    mTimeList.get(1).content = endTime;
                }
                mTimeRv.getAdapter().notifyDataSetChanged();
            }

        }
    }

    /**
     * Writes four offsets, in seconds within a day, into the bean; the caller must ensure
     * settingBean is not null. A window that stays inside one day uses only the first pair and
     * sets the second to 0. A window that crosses midnight is split into one range that ends at
     * 86400 and one that starts at 0.
     */
    private void setStartAndEndTimeSeconds(int startTimeSecond, int endTimeSecond, int startTimeSecond2, int endTimeSecond2){
        settingBean.setStartTimeSecond(startTimeSecond);
        settingBean.setEndTimeSecond(endTimeSecond);
        settingBean.setStartTimeSecond2(startTimeSecond2);
        settingBean.setEndTimeSecond2(endTimeSecond2);
    }

    /**
     * Handles a pick for the endpoint chosen by isStartTime. It formats the pick with the pattern
     * "HH:mm", checks it against the stored other endpoint, stores both as shifted seconds and
     * stores the text, then saves.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Does nothing until settingBean is loaded, because its other endpoint is read below.
        if (millseconds > 0 && settingBean != null){
            String time = TimeUtils.getDayTime("HH:mm", millseconds);
            String unTapTimeStr;
            // tapTime is the picked endpoint and unTapTime the stored other one, both as the
            // seconds that CommonUtils.getFormatTimeToSeconds returns for their text.
            int tapTime = CommonUtils.getFormatTimeToSeconds(time);
            if (isStartTime){
                unTapTimeStr = settingBean.getEndTime();
            } else {
                unTapTimeStr = settingBean.getStartTime();
            }
            int unTapTime = CommonUtils.getFormatTimeToSeconds(unTapTimeStr);
            LogUtils.e("time=" + time + "tapTime:" + tapTime + "unTapTimeStr:" + unTapTimeStr + "-unTapTime:" + unTapTime );
            // The window may not be empty or reversed. A start must come strictly before the
            // stored end, and an end strictly after the stored start; otherwise a message is shown
            // and nothing changes.
            if (isStartTime){
                if(unTapTime <= tapTime){
                    ToastUtils.showMessage(this, getStringRes(R.string.rs10055));
                    return;
                }
            } else {
                if(tapTime <= unTapTime){
                    ToastUtils.showMessage(this, getStringRes(R.string.rs10055));
                    return;
                }
            }

            // getOffset gives the current local offset in milliseconds, with daylight saving
            // included, so dividing by 1000 yields seconds. Both endpoints are then shifted by
            // 28800 minus that offset. For example, an offset of 0 gives a shift of 28800, and an
            // offset of 28800 gives a shift of 0.
            int timeZone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) /1000;//本地时区偏移的秒数
            int timeZoneGap = 28800 - timeZone;//需要增加的秒数
            int localTapTime = tapTime + timeZoneGap;
            int localUntapTime = unTapTime + timeZoneGap;

            LogUtils.e("isStartTime:" + isStartTime + "localTapTime="+localTapTime+"timeZone="+timeZone+"timeZoneGap="+timeZoneGap+"localUntapTime:" + localUntapTime);

            // The shift can push the pick past one day. Example: offset 0, picked end 82800 and
            // stored start 28800 become 111600 and 57600. 111600 is above 86400, so the end wraps
            // to 25200 and the window is stored as 57600–86400 plus 0–25200.
            if (localTapTime > 24 * 3600){//大于24小时
                int localTapTime_ = localTapTime - 24 * 3600;
                if (isStartTime){
                    setStartAndEndTimeSeconds(localTapTime_, localUntapTime -24*3600, 0, 0);
                } else {
                    if (localUntapTime > 24 * 3600){
                        setStartAndEndTimeSeconds(localUntapTime - 24*3600, localTapTime_, 0, 0);
                    }else {
                        setStartAndEndTimeSeconds(localUntapTime, 24 * 3600, 0, localTapTime_);
                    }
                }
            } else if (localTapTime < 0){//小于0秒
                int localTapTime_ = localTapTime + 24 * 3600;
                if (isStartTime){
                    if (localUntapTime < 0){//结束时间也小于0秒
                        setStartAndEndTimeSeconds(localTapTime_, localUntapTime + 24 *3600, 0, 0);
                    } else {
                        setStartAndEndTimeSeconds(localTapTime_, 24 * 3600, 0, localUntapTime);
                    }
                } else {
                    setStartAndEndTimeSeconds(localUntapTime + 24 * 3600, localTapTime_, 0, 0);
                }
            } else {
                // Here the pick stays inside the day after the shift. Only the other endpoint can
                // fall outside it, and it is then split the same way as above.
                if (isStartTime){
                    if (localUntapTime > 24 * 3600){
                        setStartAndEndTimeSeconds(localTapTime, 24 * 3600, 0, localUntapTime  - 24 * 3600);
                    } else {
                        setStartAndEndTimeSeconds(localTapTime, localUntapTime, 0, 0);
                    }
                } else {
                    settingBean.setEndTimeSecond(localTapTime);
                    if (localUntapTime < 0){
                        setStartAndEndTimeSeconds(0, localTapTime, localUntapTime +24*3600, 24 * 3600);
                    } else {
                        setStartAndEndTimeSeconds(localUntapTime, localTapTime, 0, 0);
                    }
                }
            }

            // The text keeps the local "HH:mm" value, while the second fields hold the shifted
            // values.
            if (isStartTime){
                settingBean.setStartTime(time);
            } else {
                settingBean.setEndTime(time);
            }
            // Passes null because no switch is involved. A refused save restores the previous
            // times along with every other field.
            saveAlarmSetting(null);
        }
    }


    /**
     * On SWITCH_SOUND, refreshes the ring tone row at index 3 from the cache. Other event types
     * and a null event are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case EventTable.SWITCH_SOUND:
                if (mCommonRv != null && mCommonList != null) {
                    mCommonList.get(3).content = getRingName();
                    mCommonRv.getAdapter().notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_setting;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base class's onDestroy, matching the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}
