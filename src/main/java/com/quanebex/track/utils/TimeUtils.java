/*
 * Static helpers that format millisecond timestamps as date text, format doubles to one decimal,
 * turn a millisecond gap into a day/hour/minute string, parse a yyyy-MM-dd date back to a
 * timestamp and test for a gap of at least ten years.
 */
package com.quanebex.track.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public final static String FORMAT_TYPE = "yyyy-MM-dd HH:mm";
    public final static String FORMAT_TYPE_2 = "yyyy-MM-dd";

    public static String getSimpleTime(long timeStamp) {
        java.util.Date date = new java.util.Date(timeStamp);
        // A new SimpleDateFormat is built on each call and formats in the device's default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TYPE);
        return sdf.format(date);
    }

    public static String getSimpleTime2(long timeStamp) {
        java.util.Date date = new java.util.Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TYPE_2);
        return sdf.format(date);
    }

    /**
     * 保留一位小数，小数点固定为 .
     */
    public static String getDoubleFormat(double d) {
        // "0.0" rounds to one decimal with HALF_EVEN and keeps a leading zero: 3.14 → "3.1", 0.5 →
        // "0.5". The separator is forced to '.' so locales using ',' give the same text.
        DecimalFormat df = new DecimalFormat("0.0");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        return df.format(d);
    }

    /**
     * 保留一位小数，去掉末尾的 .0
     */
    public static String getDefaultDoubleFormat(double d) {
        // Strips only a trailing ".0": 3.04 becomes "3.0" and then "3", while 2.5 stays "2.5".
        String v = getDoubleFormat(d);
        if (!TextUtils.isEmpty(v)) {
            if (v.endsWith(".0")) {
                v = v.substring(0, v.length() - 2);
            }
        }
        return v;
    }


    /**
     * 13位时间戳转换为 格式化时间
     *
     * @param form
     * @param time
     * @return
     */
    public static String getDayTime(String form, long time) {
        java.util.Date date = new java.util.Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(form);
        return sdf.format(date);
    }


    /**
     * 根据正常13位时间戳获取期间
     */
    public static String getStringPeriod(long date1, long date2) {
        long millis = date2 - date1;
        // Counts whole minutes only; leftover seconds are dropped. For a gap of 90,061,000 ms, min
        // is 1501, so m = 1, d = 1501/60/24 = 1 and h = (1501 % 1440)/60 = 1, giving
        // "1day1hour1min".
        long min = millis / (60 * 1000);
        //(xx天)xx小时xx分钟
        int m = (int) min % 60; //剩余分钟数
        int h; //小时数
        int d; //天数
        StringBuffer sb = new StringBuffer();
        int minute = (int) min;
        if ((minute / 60 / 24) != 0) {
            h = (int) (min % (24 * 60)) / 60;
            //有天数的情况
            d = (minute / 60 / 24);
        } else {
            h = minute / 60;
            d = 0;
        }
        // Zero parts are left out, so a gap under one minute returns an empty string.
        if (d != 0) {
            sb.append(d).append("day");
        }
        if (h != 0) {
            sb.append(h).append("hour");
        }
        if (m != 0) {
            sb.append(m).append("min");
        }

        return sb.toString();
    }

    /**
     * 将时间(2017-05-23)转换成时间戳
     */
    public static Long getTimestamp( String time) {
        // Stays null when parsing fails; the date is read as midnight in the default time zone.
        Long result = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TYPE_2);
            Date date = sdf.parse(time);
            result = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 间隔不少于10年 返回true
     */
    public static boolean isAllLife(Long start, Long end) {
        // Unboxing throws NullPointerException if either argument is null.
        Long result = end - start;
        // The 10L keeps the product in long arithmetic, because the limit of 315,360,000,000 ms is
        // beyond int range. It counts 365-day years with no leap days.
        if (result >= 10L * 365 * 24 * 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }
}
