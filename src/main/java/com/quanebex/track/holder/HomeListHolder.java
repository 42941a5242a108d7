/*
 * View holder for one home-screen list cell, inflated from a layout that holds either alarm views
 * or type views. The constructor fills the icon table before storing the list position, and
 * renderView uses that position to pick an icon, so the position must fall within the table's nine
 * slots.
 */
package com.quanebex.track.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanebex.track.R;
import com.quanebex.track.base.MListBaseHolder;
import com.quanebex.track.bean.HomeDevTjBean;
import com.quanebex.track.utils.CommonUtils;
import com.quanebex.track.utils.LanguageUtil;

public class HomeListHolder extends MListBaseHolder<HomeDevTjBean> {

    private ImageView icon;
    private TextView count, type,tv_type,tv_count;
    private View v_bg;

    /**
     * Drawable ids for positions 0–8; slots that initAlarmIcons does not fill stay 0.
     */
    private int[] alarmIcons = new int[9];

    private int position;

    public HomeListHolder(int position, int layoutResId) {
        super(layoutResId);
        initAlarmIcons();
        this.position = position;
    }

    @Override
    public View initView(int layoutResId) {
        // Inflated without a parent; views absent from the layout stay null, and renderView uses
        // that to tell which kind of cell this is.
        View view = View.inflate(CommonUtils.getContext(), layoutResId, null);

        icon = view.findViewById(R.id.alarm_iv);
        count = view.findViewById(R.id.num_tv);
        type = view.findViewById(R.id.type_tv);

        tv_type = view.findViewById(R.id.tv_type);
        tv_count = view.findViewById(R.id.tv_count);
        v_bg = view.findViewById(R.id.v_type_bg);

        return view;
    }

    @Override
    public void renderView(HomeDevTjBean item) {
        // Alarm-style layout: the icon is chosen by list position and the texts come from the
        // alarm count and type.
        if (icon != null) {
            icon.setImageResource(alarmIcons[position]);
            count.setText(item.alarmCount + "");
            type.setText(item.alarmType + "");
        }
        // Type-style layout, with its background color taken from item.bg.
        if(v_bg != null && item != null){
            v_bg.setBackgroundColor(item.bg);
            tv_type.setText(item.type + "");
            tv_count.setText(item.count + "");
        }
    }

    private void initAlarmIcons() {
        // Looks drawables up by name, so a missing name yields id 0. When isInnerAppChina() is
        // true, slots 0–8 get ic_home_alarm_1 to 9; otherwise slots 0–4 get 1 to 5 and slot 5 gets
        // ic_home_alarm_7, leaving slots 6–8 at 0.
        if (LanguageUtil.isInnerAppChina()) {
            for (int i = 0; i < 9; i++) {
                int alarm = CommonUtils.getContext().getResources().getIdentifier("ic_home_alarm_" + (i + 1), "drawable", CommonUtils.getContext().getPackageName());
                alarmIcons[i] = alarm;
            }
        } else {
            for (int i = 0; i < 5; i++) {
                int alarm = CommonUtils.getContext().getResources().getIdentifier("ic_home_alarm_" + (i + 1), "drawable", CommonUtils.getContext().getPackageName());
                alarmIcons[i] = alarm;
            }
            alarmIcons[5] = R.drawable.ic_home_alarm_7;
        }
    }
}
