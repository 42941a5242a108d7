/*
 * Bottom-anchored dialog that lets a user pick a replay time window and a location-type code, then
 * hands both to a TimePeriodConfirmListener. Start and end times live only as formatted text in
 * two TextViews. The shortcut radio group fills both of them with computed ranges. Each of the two
 * TimePickerDialogs overwrites one of them through onDateSet, which also clears the shortcut
 * selection. The location-type row opens a PopupWindow listing three entries, and picking one
 * writes its description and code into two TextViews. On confirm, checkTimeData parses both texts
 * back with the shared sf pattern, checks their order and a 15-day span, and reports millisecond
 * stamps plus the code text.
 */
package com.quanebex.track.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.quanebex.track.R;
import com.quanebex.track.utils.CommonUtils;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Listens to its own rows and buttons through View.OnClickListener, and receives the results of
 * both pickers through OnDateSetListener.
 */
public class ReplayBottomTimeSetDialog extends Dialog implements View.OnClickListener, OnDateSetListener {

    @BindView(R.id.rg_replay_shortcut_choice)
    RadioGroup                  rg_replay_shortcut_choice;
    @BindView(R.id.rb_week)
    RadioButton                 rb_week;
    @BindView(R.id.rb_yesterday)
    RadioButton                 rb_yesterday;
    @BindView(R.id.rb_today)
    RadioButton                 rb_today;
    @BindView(R.id.rb_near_hour)
    RadioButton                 rb_near_hour;
    @BindView(R.id.rl_start_time_item)
    RelativeLayout              rl_start_time_item;
    @BindView(R.id.tv_replay_start_time)
    TextView                    tv_replay_start_time;
    @BindView(R.id.rl_end_time_item)
    RelativeLayout              rl_end_time_item;
    @BindView(R.id.tv_replay_end_time)
    TextView                    tv_replay_end_time;
    @BindView(R.id.btn_replay_time_cancel)
    Button                      btn_replay_time_cancel;
    @BindView(R.id.btn_replay_time_confirm)
    Button                      btn_replay_time_confirm;
    /**
     * Lower-bound offset for both pickers: 3 × 365 × 86,400,000 = 94,608,000,000 ms, with leap
     * days ignored. The final 1000L makes the last multiplication use long arithmetic.
     */
    private long                threeYears = 3 * 365 * 24 * 60 * 60 * 1000L;
    /**
     * Initial picker position: 3 × 86,400,000 = 259,200,000 ms before the moment the pickers are
     * built.
     */
    private long                threeDays = 3 * 24 * 60 * 60 * 1000L;
    private Activity            activity;
    private View                mView;
    private TimePickerDialog    mDialogStart;
    private TimePickerDialog    mDialogEnd;
    private int                 theme;
    private FragmentManager     fragmentManager;
    /**
     * Shared by getDateToString and checkTimeData, so picked times are formatted and parsed with
     * the same pattern and the default time zone; stampToDate uses its own instance of the same
     * pattern.
     */
    private SimpleDateFormat    sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private TimePeriodConfirmListener mListener;

    @BindView(R.id.rl_location_type)
    RelativeLayout  rl_location_type;
    @BindView(R.id.tv_location_type)
    TextView        tv_location_type;
    @BindView(R.id.tv_location_type_code)
    TextView        tv_location_type_code;
    private PopupWindow     popupWindow;
    private ListView        locationTypelistView;
    /**
     * Each map holds a display string under locationDes and a code string under locationCode. The
     * list index equals the ListView position.
     */
    private List<Map<String, String>> locationTypeList;

    public ReplayBottomTimeSetDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    /**
     * Stores the FragmentManager that onClick passes to the show calls of both pickers.
     */
    public ReplayBottomTimeSetDialog(Activity activity, int theme, FragmentManager supportFragmentManager) {
        super(activity, theme);
        this.activity = activity;
        this.theme = theme;
        this.fragmentManager = supportFragmentManager;
        init();
    }

    private void init() {
        mView = LayoutInflater.from(activity).inflate(R.layout.replay_time_set_bottom_dialog, null);
        Window window = getWindow();
        window.getAttributes().gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.replay_bottom_dialog_anim);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(mView);
        // Binding must come after mView is set as content, since every @BindView lookup searches
        // mView and each init step below touches bound views.
        ButterKnife.bind(this, mView);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.9f;         // 透明度
        window.setAttributes(lp);         // 设置透明度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCanceledOnTouchOutside(true);
        initDefaultSetting();
        initTimePickerDialog();
        initLocationTypePopupWindow();
        // The radio-group listener is attached last, so the rb_today check made in
        // initDefaultSetting does not also run it.
        initListener();
    }

    private void initLocationTypePopupWindow() {
        locationTypeList = new ArrayList<>();
        Map<String, String> satelliteGps = new HashMap<>();
        satelliteGps.put("locationDes", CommonUtils.getString(getContext(), R.string.navigation_satellite_system) + "+GPS");
        satelliteGps.put("locationCode", "0011");
        Map<String, String> satelliteGpsWifi = new HashMap<>();
        satelliteGpsWifi.put("locationDes", CommonUtils.getString(getContext(), R.string.navigation_satellite_system) + "+GPS+WIFI");
        satelliteGpsWifi.put("locationCode", "0111");
        Map<String, String> satelliteGpsWifiLbs = new HashMap<>();
        satelliteGpsWifiLbs.put("locationDes", CommonUtils.getString(getContext(), R.string.navigation_satellite_system) + "+GPS+WIFI+"
                                + CommonUtils.getString(getContext(), R.string.location_base_service));
        satelliteGpsWifiLbs.put("locationCode", "1111");
        locationTypeList.add(satelliteGps);
        locationTypeList.add(satelliteGpsWifi);
        locationTypeList.add(satelliteGpsWifiLbs);
        // The ListView must exist before the PopupWindow below wraps it as its content view.
        initLocationTypeListView();

        popupWindow = new PopupWindow(locationTypelistView);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
    }

    private void initListener() {
        rg_replay_shortcut_choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Shortcut codes understood by setTimeBaseOnQuickSign: 7 is the last week, 2 is
                // yesterday, 1 is today and 0 is the last hour. A cleared group reports -1, which
                // matches no case and leaves both texts unchanged.
                switch (checkedId) {
                    case R.id.rb_week:
                        setTimeBaseOnQuickSign(7);
                        break;
                    case R.id.rb_yesterday:
                        setTimeBaseOnQuickSign(2);
                        break;
                    case R.id.rb_today:
                        setTimeBaseOnQuickSign(1);
                        break;
                    case R.id.rb_near_hour:
                        setTimeBaseOnQuickSign(0);
                        break;
                }
            }
        });
        rl_start_time_item.setOnClickListener(this);
        rl_end_time_item.setOnClickListener(this);
        btn_replay_time_cancel.setOnClickListener(this);
        btn_replay_time_confirm.setOnClickListener(this);
        rl_location_type.setOnClickListener(this);
    }

    private void showLocationTypePopupWindow() {
        // The popup spans from the left edge of the type label to the right edge of the display.
        // Its height fits three 46.3 dp rows, one per entry in locationTypeList.
        int[] location = new int[2];
        tv_location_type.getLocationOnScreen(location);
        // 获取设备的宽度
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的属性
        popupWindow.setWidth(width - location[0]);
        int height = CommonUtils.dip2px(46.3f) * 3;
        popupWindow.setHeight(height);

        int[] bgLocation = new int[2];
        mView.getLocationOnScreen(bgLocation);

        int[] typeLocation = new int[2];
        rl_location_type.getLocationOnScreen(typeLocation);

        // The y offset is the row's distance below the top of mView minus the popup height, so the
        // popup's bottom sits at the row's top. For example, a row 500 px below mView's top with a
        // 417 px popup gives y = 83.
        popupWindow.showAtLocation(mView, Gravity.NO_GRAVITY, location[0], typeLocation[1] - bgLocation[1] - height);
    }

    private void initLocationTypeListView() {
        locationTypelistView = new ListView(activity);
        locationTypelistView.setDividerHeight(0);
        LocationTypeAdapter adapter = new LocationTypeAdapter();
        locationTypelistView.setAdapter(adapter);
        locationTypelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes locationTypeList directly because the adapter shows its
                // entries in list order. The code view set here is what checkTimeData later sends
                // to the listener.
                String locationDes = locationTypeList.get(position).get("locationDes");
                String locationCode = locationTypeList.get(position).get("locationCode");
                tv_location_type.setText(locationDes);
                tv_location_type_code.setText(locationCode);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Adapter over locationTypeList that shows each entry's locationDes in a freshly inflated
     * replay_location_type_item view. Item ids are just the positions.
     */
    class LocationTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return locationTypeList.size();
        }

        @Override
        public Map<String, String> getItem(int position) {
            return locationTypeList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View itemView = View.inflate(getContext(), R.layout.replay_location_type_item, null);
            TextView tv_location_type_item = itemView.findViewById(R.id.tv_location_type_item);
            String locationDes = getItem(i).get("locationDes");
            tv_location_type_item.setText(locationDes);
            return itemView;
        }
    }

    private void initDefaultSetting() {
        //默认选中今日
        rb_today.setChecked(true);
        // The range is filled directly, because the radio-group listener is not attached yet when
        // this runs.
        setTimeBaseOnQuickSign(1);
    }

    private void setTimeBaseOnQuickSign(int quickSign) {
        long startTime, endTime;
        // Now is the end of every range except yesterday, which replaces it.
        endTime = System.currentTimeMillis();

        LogUtils.e("current:"+endTime);
        // Offset at the current instant, including any daylight-saving shift. It is used to floor
        // to local midnight in case 2, case 1 and the default.
        int timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());

        // hour is only logged and plays no part in any range.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        LogUtils.e("hour:" + hour);

        switch (quickSign) {
            case 7: //最近一周
                // 7 × 86,400,000 = 604,800,000 ms back from now.
                startTime = endTime - 1000L * 60 * 60 * 24 * 7;
                break;
            case 2: //昨日
                // Adding the local offset and then dividing and multiplying by one day floors to
                // local midnight, then the offset is removed again. For example, at UTC+8 and
                // 03:00 local (19:00 UTC the day before), this gives 16:00 UTC the day before,
                // which is 00:00 local today. The end of yesterday is 1 ms before that, and the
                // start is one day earlier.
                startTime = (endTime + timeZoneOffset) / (1000L * 60 * 60 * 24) * (1000L * 60 * 60 * 24) - timeZoneOffset;
                endTime = startTime - 1;
                startTime = startTime - (1000L * 60 * 60 * 24);
                break;
            case 1: //今天
                // Local midnight today, using the same floor as case 2, so the range runs from
                // 00:00:00 local time to now.
                startTime = (endTime + timeZoneOffset) / (1000L * 60 * 60 * 24) * (1000L * 60 * 60 * 24) - timeZoneOffset;
                break;
            case 0: //最近一小时
                // 3,600,000 ms back from now.
                startTime = endTime - 1000L * 60 * 60;
                break;
            default:
                // Unknown values fall back to today's start.
                startTime = (endTime + timeZoneOffset) / (1000L * 60 * 60 * 24) * (1000L * 60 * 60 * 24) - timeZoneOffset - 0L;
                break;
        }

        // Both bounds reach the views only as text that checkTimeData parses back later, so
        // milliseconds are dropped and second precision is all that survives.
        tv_replay_start_time.setText(stampToDate(startTime));
        tv_replay_end_time.setText(stampToDate(endTime));
    }

    /**
     * Builds a new formatter on each call, in the default time zone, with the sf pattern so that
     * checkTimeData can parse the result.
     */
    public static String stampToDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    /**
     * Handles clicks for the two time rows, the location-type row and both buttons, all registered
     * in initListener.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_start_time_item:
                mDialogStart.show(fragmentManager, "all");
                break;
            case R.id.rl_end_time_item:
                mDialogEnd.show(fragmentManager, "all");
                break;
            case R.id.rl_location_type:
                showLocationTypePopupWindow();
                break;
            case R.id.btn_replay_time_cancel:
                dismiss();
                break;
            case R.id.btn_replay_time_confirm:
                checkTimeData();
                break;
            default:
                break;
        }
    }

    private void checkTimeData() {
        // Times are read back from the TextViews, so they hold whatever the last shortcut or
        // picker wrote.
        String strStartTime = tv_replay_start_time.getText().toString().trim();
        String strEndTime = tv_replay_end_time.getText().toString().trim();
        String strlocationTypeCode = tv_location_type_code.getText().toString().trim();
        try {
            long startTime = sf.parse(strStartTime).getTime();
            long endTime = sf.parse(strEndTime).getTime();
            // Equal times are rejected as well, so after formatting drops milliseconds the range
            // must be at least one second long.
            if (startTime >= endTime) { //起始时间不小于结束时间
                ToastUtils.show(activity, CommonUtils.getString(getContext(), R.string.sure_start_small_end_time));
                return;
            } else if ((endTime - startTime) > 15 * 24 * 60 * 60 * 1000) { //回放时间间隔大于半个月
                ToastUtils.show(activity, CommonUtils.getString(getContext(), R.string.time_large_half_month));
                return;
            } else {
                // After a valid range the dialog dismisses even when no listener is set.
                if(mListener!=null){
                    mListener.onTimePeriodConfirmed(startTime, endTime, strlocationTypeCode);
                }
                dismiss();
            }
        } catch (ParseException e) {
            // A parse failure shows a toast and closes the dialog without calling the listener.
            ToastUtils.show(activity, CommonUtils.getString(getContext(), R.string.parse_time_err));
            dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Both pickers are built once and differ only in their title. Their min, max and initial
     * positions are fixed relative to the moment of construction, so the max does not advance
     * while this dialog object lives.
     */
    private void initTimePickerDialog() {
        mDialogStart = new TimePickerDialog.Builder().setCallBack(this)
                .setCancelStringId(CommonUtils.getString(getContext(), R.string.replay_time_cancel))
                .setSureStringId(CommonUtils.getString(getContext(), R.string.replay_time_confirm))
                .setTitleStringId(CommonUtils.getString(getContext(), R.string.title_start_time))
                .setYearText(CommonUtils.getString(getContext(), R.string.picker_year))
                .setMonthText(CommonUtils.getString(getContext(), R.string.picker_month))
                .setDayText(CommonUtils.getString(getContext(), R.string.picker_day))
                .setHourText(CommonUtils.getString(getContext(), R.string.picker_hour))
                .setMinuteText(CommonUtils.getString(getContext(), R.string.picker_minute))
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - threeYears)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis() - threeDays)
                .setThemeColor(activity.getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(activity.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(activity.getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12).build();
        mDialogEnd = new TimePickerDialog.Builder().setCallBack(this)
                .setCancelStringId(CommonUtils.getString(getContext(), R.string.replay_time_cancel))
                .setSureStringId(CommonUtils.getString(getContext(), R.string.replay_time_confirm))
                .setTitleStringId(CommonUtils.getString(getContext(), R.string.title_end_time))
                .setYearText(CommonUtils.getString(getContext(), R.string.picker_year))
                .setMonthText(CommonUtils.getString(getContext(), R.string.picker_month))
                .setDayText(CommonUtils.getString(getContext(), R.string.picker_day))
                .setHourText(CommonUtils.getString(getContext(), R.string.picker_hour))
                .setMinuteText(CommonUtils.getString(getContext(), R.string.picker_minute))
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - threeYears)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis() - threeDays)
                .setThemeColor(activity.getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(activity.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(activity.getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12).build();
    }


    @Override
    public void onDateSet(TimePickerDialog timePickerView, final long millseconds) {
        final String text = getDateToString(millseconds);
        // Both pickers share this callback, so the picker instance decides which text view
        // receives the value.
        if (timePickerView.equals(mDialogStart)) {
            // setText is queued on the view's message loop instead of running inline.
            tv_replay_start_time.post(new Runnable() {
                @Override
                public void run() {
                    tv_replay_start_time.setText(text);
                }
            });
        } else if (timePickerView.equals(mDialogEnd)) {
            tv_replay_end_time.post(new Runnable() {
                @Override
                public void run() {
                    tv_replay_end_time.setText(text);
                }
            });
        }
        // Clearing the group fires onCheckedChanged with -1, which matches no case. The picked
        // time therefore stays, and no shortcut appears selected.
        rg_replay_shortcut_choice.clearCheck();
    }

    /**
     * Formats with the shared sf, the same pattern checkTimeData parses.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    /**
     * Only one listener is kept; a later call replaces it, and passing null turns notification
     * off.
     */
    public void setTimePeriodConfirmListener(TimePeriodConfirmListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the confirmed start and end in epoch milliseconds, plus the location-type code text
     * exactly as shown in tv_location_type_code.
     */
    public interface TimePeriodConfirmListener {
        void onTimePeriodConfirmed(long startTime, long endTime, String strlocationTypeCode);
    }
}
