/*
 * Replacement for the jzxiang pickerview library (not served by Maven Central), written from the
 * app's calls: a bottom dialog with one wheel (NumberPicker) per field of its Type, kept between the
 * minimum and maximum time; the sure button hands the picked time in milliseconds to the callback.
 */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerDialog extends DialogFragment {

    private static final int[] ALL_FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final int[] HOURS_MINS_FIELDS = {Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private Builder config;
    private final List<NumberPicker> wheels = new ArrayList<>();

    public static class Builder {
        private OnDateSetListener callBack;
        private String cancel = "Cancel";
        private String sure = "Sure";
        private String title = "";
        private String[] units = {"", "", "", "", ""};
        private boolean cyclic = true;
        private long minMillseconds;
        private long maxMillseconds;
        private long currentMillseconds;
        private int themeColor = 0xFF3D93FB;
        private int normalColor = 0xFF999999;
        private int selectorColor = 0xFF3D93FB;
        private int textSize = 12;
        private Type type = Type.ALL;

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            this.sure = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setYearText(String text) {
            units[0] = text;
            return this;
        }

        public Builder setMonthText(String text) {
            units[1] = text;
            return this;
        }

        public Builder setDayText(String text) {
            units[2] = text;
            return this;
        }

        public Builder setHourText(String text) {
            units[3] = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            units[4] = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            this.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            this.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            this.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        /**
         * Stored but never applied; the library colours unselected wheel items with it.
         */
        public Builder setWheelItemTextNormalColor(int color) {
            this.normalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            this.selectorColor = color;
            return this;
        }

        /**
         * Sizes only the unit labels here; the library sizes the wheel items.
         */
        public Builder setWheelItemTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.config = this;
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setBackgroundColor(config.themeColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancelTv = button(config.cancel);
        TextView titleTv = button(config.title);
        TextView sureTv = button(config.sure);
        titleTv.setGravity(Gravity.CENTER);
        bar.addView(cancelTv);
        bar.addView(titleTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sureTv);
        root.addView(bar);

        Calendar now = Calendar.getInstance();
        if (config.currentMillseconds > 0) now.setTimeInMillis(config.currentMillseconds);
        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        wheels.clear();
        for (int field : fields()) {
            NumberPicker wheel = new NumberPicker(getActivity());
            // Wheels span a hundred years either way and the opening month's days; the library
            // bounds them by min and max and refits days to the month.
            wheel.setMinValue(field == Calendar.YEAR ? now.get(Calendar.YEAR) - 100 : now.getActualMinimum(field));
            wheel.setMaxValue(field == Calendar.YEAR ? now.get(Calendar.YEAR) + 100 : now.getActualMaximum(field));
            wheel.setValue(now.get(field));
            wheel.setWrapSelectorWheel(config.cyclic);
            if (field == Calendar.MONTH) wheel.setFormatter(value -> String.valueOf(value + 1));
            row.addView(wheel);
            wheels.add(wheel);
            TextView unit = new TextView(getActivity());
            unit.setText(config.units[unitIndex(field)]);
            unit.setTextSize(config.textSize);
            unit.setTextColor(config.selectorColor);
            row.addView(unit);
        }
        root.addView(row);

        cancelTv.setOnClickListener(v -> dismiss());
        sureTv.setOnClickListener(v -> {
            if (config.callBack != null) config.callBack.onDateSet(this, getCurrentMillSeconds());
            dismiss();
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    /** 当前滚轮上的时间，限制在最小、最大时间之间 */
    public long getCurrentMillSeconds() {
        Calendar picked = Calendar.getInstance();
        if (config.currentMillseconds > 0) picked.setTimeInMillis(config.currentMillseconds);
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        int[] fields = fields();
        for (int i = 0; i < wheels.size(); i++) {
            picked.set(fields[i], wheels.get(i).getValue());
        }
        long millseconds = picked.getTimeInMillis();
        if (config.minMillseconds > 0) millseconds = Math.max(millseconds, config.minMillseconds);
        if (config.maxMillseconds > 0) millseconds = Math.min(millseconds, config.maxMillseconds);
        return millseconds;
    }

    private int[] fields() {
        // Only HOURS_MINS drops wheels; the library shows fewer for its other Types too.
        return config.type == Type.HOURS_MINS ? HOURS_MINS_FIELDS : ALL_FIELDS;
    }

    private static int unitIndex(int field) {
        for (int i = 0; i < ALL_FIELDS.length; i++) {
            if (ALL_FIELDS[i] == field) return i;
        }
        return 0;
    }

    private TextView button(String text) {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }
}
