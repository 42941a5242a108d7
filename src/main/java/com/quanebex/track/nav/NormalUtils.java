/*
 * Static helpers for navigation: one opens the navigation settings screen, the other returns the
 * TTS app ID used during TTS setup.
 */
package com.quanebex.track.nav;

import android.app.Activity;
import android.content.Intent;

public class NormalUtils {
    /**
     * 跳转到导航设置页面
     */
    public static void gotoSettings(Activity activity) {
        activity.startActivity(new Intent(activity, NaviSettingActivity.class));
    }

    // 获取TTS ID
    public static String getTTSAppID() {
        return "YOUR_TTS_APP_ID";
    }
}
