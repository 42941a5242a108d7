/*
 * Replacement for the jzxiang pickerview library (not served by Maven Central): the picked time's callback.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
