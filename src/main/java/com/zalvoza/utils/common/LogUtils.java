/*
 * Writes error and debug log entries under the tag "track" unless another tag is given;
 * String.valueOf turns a null message into the text "null".
 */
package com.zalvoza.utils.common;

import android.util.Log;

/**
 * 描 述：日志工具
 */
public class LogUtils {

    private static final String TAG = "track";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
