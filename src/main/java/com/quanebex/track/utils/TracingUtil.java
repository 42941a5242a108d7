/*
 * Builds the status line shown for a tracked device from its status code. Dormant, motionless,
 * offline and unknown states get the state label plus the time since the status timestamp, worked
 * out by getFormattedTime. A moving device gets its speed in km/h, and expired and unused devices
 * get the label alone.
 */
package com.quanebex.track.utils;

import android.content.Context;

import com.quanebex.track.R;
import com.quanebex.track.bean.DeviceDetailBean;
import com.quanebex.track.constans.VehicleConfig;

public class TracingUtil {

    public static String getStatus(DeviceDetailBean deviceDetailBean, Context context) {
        String status;
        switch (deviceDetailBean.getDeviceStatusBean().getStatus()) {
            // The label and the elapsed text are joined by one space; the elapsed text itself has
            // no spaces between numbers and unit strings.
            case VehicleConfig.DORMANCY:
                //dormancy
                status = CommonUtils.getString(context, R.string.vehicle_dormancy) + " " + TracingUtil.getFormattedTime(Long.valueOf(deviceDetailBean.getDeviceStatusBean().getStatusTime()), context);
                break;
            case VehicleConfig.MOTIONLESS:
                //static
                status = CommonUtils.getString(context, R.string.vehicle_static) + " " + TracingUtil.getFormattedTime(Long.valueOf(deviceDetailBean.getDeviceStatusBean().getStatusTime()), context);
                break;
            // Speed is appended as the status bean returns it, followed by the literal unit km/h.
            case VehicleConfig.MOVE:
                //moving
                status = CommonUtils.getString(context, R.string.vehicle_moving) + " " + deviceDetailBean.getDeviceStatusBean().getSpeed() + "km/h";
                break;
            case VehicleConfig.EXPIRED:
                //expired
                status = CommonUtils.getString(context, R.string.vehicle_expired);
                break;
            case VehicleConfig.OFFLINE:
                //offNet
                status = CommonUtils.getString(context, R.string.vehicle_off_net) + " " + TracingUtil.getFormattedTime(Long.valueOf(deviceDetailBean.getDeviceStatusBean().getStatusTime()), context);
                break;
            case VehicleConfig.UNUSED:
                //not enabled
                status = CommonUtils.getString(context, R.string.vehicle_not_enable);
                break;
            default:
                //other
                status = CommonUtils.getString(context, R.string.unknown_status) + " " + TracingUtil.getFormattedTime(Long.valueOf(deviceDetailBean.getDeviceStatusBean().getStatusTime()), context);
                break;
        }
        return status;
    }

    /**
     * Same computation as the Context overload below, but resolves unit strings through
     * CommonUtils without a Context.
     */
    private static String getFormattedTime(Long statusTime) {
        if (statusTime == null) {
            return "";
        }

        Long millisecond = System.currentTimeMillis() - statusTime;
        Long second = millisecond / 1000;
        if (second == null) {
            return "0" + CommonUtils.getString(R.string.second);
        }
        long hour = second / 3600;
        long min = (second - (3600 * hour)) / 60;
        long sec = (second - (3600 * hour)) % 60;

        if (second > 0) {
            if (hour > 0) {
                long day = hour / 24;
                if (day > 0) {
                    return day + CommonUtils.getString(R.string.day) + hour % 24 + CommonUtils.getString(R.string.hour);
                } else {
                    return hour + CommonUtils.getString(R.string.hour) + min + CommonUtils.getString(R.string.minute);
                }
            }
            if (min > 0) {
                return min + CommonUtils.getString(R.string.minute) + sec + CommonUtils.getString(R.string.second);
            } else {
                return sec + CommonUtils.getString(R.string.second);
            }
        } else {
            return "NaN";
        }
    }

    private static String getFormattedTime(Long statusTime, Context context) {
        if (statusTime == null) {
            return "";
        }

        // Elapsed time runs from statusTime to now and is truncated to whole seconds.
        Long millisecond = System.currentTimeMillis() - statusTime;
        Long second = millisecond / 1000;
        if (second == null) {
            return "0" + CommonUtils.getString(context, R.string.second);
        }
        // hour is the total number of hours, not hours within a day; min and sec are what remains
        // after whole hours. For 3725 s: hour 1, min 2, sec 5.
        long hour = second / 3600;
        long min = (second - (3600 * hour)) / 60;
        long sec = (second - (3600 * hour)) % 60;

        if (second > 0) {
            if (hour > 0) {
                long day = hour / 24;
                // Once a day or more has passed, only days and leftover hours are shown. 90061 s
                // gives hour 25 and day 1, so the result is "1" + day unit + "1" + hour unit, with
                // minutes dropped.
                if (day > 0) {
                    return day + CommonUtils.getString(context, R.string.day) + hour % 24 + CommonUtils.getString(context, R.string.hour);
                } else {
                    // Between one hour and one day, hours and minutes are shown: 3725 s gives 1
                    // hour 2 minutes, and seconds are dropped.
                    return hour + CommonUtils.getString(context, R.string.hour) + min + CommonUtils.getString(context, R.string.minute);
                }
            }
            // Under an hour, minutes and seconds are shown (125 s gives 2 and 5), or seconds alone
            // when under a minute.
            if (min > 0) {
                return min + CommonUtils.getString(context, R.string.minute) + sec + CommonUtils.getString(context, R.string.second);
            } else {
                return sec + CommonUtils.getString(context, R.string.second);
            }
        } else {
            // A gap under one second, or a statusTime later than now, gives "NaN".
            return "NaN";
        }
    }
}
