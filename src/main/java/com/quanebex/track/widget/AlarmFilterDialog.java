/*
 * Builds a bottom-sheet dialog with one CheckBox for each alarm type. It pre-checks the boxes from
 * the last saved choice, and on confirm saves the checked ids and passes them to the listener.
 * TYPE_IDS and TYPE_NAMES are parallel arrays, 21 entries each, matched by index. The system
 * language, not the in-app language, decides whether the entries in CHINA_ONLY are shown.
 */
package com.quanebex.track.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quanebex.track.R;
import com.quanebex.track.utils.LanguageUtil;
import com.zalvoza.utils.common.Acache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描 述：报警类型筛选，勾选的类型 id 以逗号连接，存入 alarm_filter_cache 并交给 OnSubmitListener；
 * 一个都不选表示全部（空串）。类型与 AlarmMsgFragment.onSubmit 的全集一致，非中文环境没有区域、二押点、常驻点报警
 */
public class AlarmFilterDialog extends Dialog {

    /** 类型 id（22、23 同一个名称，合为一项）和名称 */
    private static final String[] TYPE_IDS = {"3", "2", "99", "12", "16", "17", "4", "18", "19", "1", "21", "22,23",
            "44", "45", "32", "33", "34", "35", "36", "27", "28"};
    /**
     * Must stay the same length as TYPE_IDS and in the same order, since index i labels
     * TYPE_IDS[i].
     */
    private static final int[] TYPE_NAMES = {R.string.alarm_type_3, R.string.alarm_type_2, R.string.alarm_type_99,
            R.string.alarm_type_12, R.string.alarm_type_16, R.string.alarm_type_17, R.string.alarm_type_4,
            R.string.alarm_type_18, R.string.alarm_type_19, R.string.alarm_type_1, R.string.alarm_type_21,
            R.string.czd_alarm, R.string.alarm_type_100, R.string.alarm_type_101, R.string.alarm_type_102,
            R.string.alarm_type_103, R.string.alarm_type_104, R.string.alarm_type_105, R.string.alarm_type_106,
            R.string.alarm_type_107, R.string.alarm_type_108};
    /** 只在中文环境出现的类型 */
    private static final List<String> CHINA_ONLY = Arrays.asList("18", "19", "21", "22,23");

    private OnSubmitListener onSubmitListener;
    private List<CheckBox> checkBoxes = new ArrayList<>();

    public AlarmFilterDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alarm_filter, null);
        LinearLayout container = view.findViewById(R.id.alarm_filter_container);
        // 上次的选择
        String cache = Acache.get().getString("alarm_filter_cache");
        // The saved string is split into single ids, so a saved "3,22,23" gives ["3","22","23"].
        List<String> chosen = Arrays.asList(TextUtils.isEmpty(cache) ? new String[0] : cache.split(","));
        boolean china = LanguageUtil.isChina();
        for (int i = 0; i < TYPE_IDS.length; i++) {
            // Hidden entries get no box, so submit cannot include them. Any earlier choice of them
            // is dropped at the next submit.
            if (!china && CHINA_ONLY.contains(TYPE_IDS[i])) continue;
            CheckBox box = new CheckBox(context);
            box.setText(TYPE_NAMES[i]);
            box.setTag(TYPE_IDS[i]);
            // A merged entry counts as checked when its first id was saved; e.g. "22,23" is
            // checked if "22" appears in the list.
            box.setChecked(chosen.contains(TYPE_IDS[i].split(",")[0]));
            container.addView(box);
            checkBoxes.add(box);
        }
        view.findViewById(R.id.alarm_filter_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        Window window = getWindow();
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    private void submit() {
        List<String> ids = new ArrayList<>();
        for (CheckBox box : checkBoxes) {
            // The tag holds the full id string, so a checked merged entry adds both ids.
            if (box.isChecked()) ids.add((String) box.getTag());
        }
        // No boxes checked gives "", which means all types. Checking "3" and "22,23" gives
        // "3,22,23".
        String choice = TextUtils.join(",", ids);
        Acache.get().setCache("alarm_filter_cache", choice);
        // The dialog is dismissed before the callback runs.
        dismiss();
        if (onSubmitListener != null) {
            onSubmitListener.onSubmit(choice);
        }
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    public interface OnSubmitListener {
        void onSubmit(String choice);
    }
}
