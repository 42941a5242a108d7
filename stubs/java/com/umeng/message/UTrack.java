/*
 * Stand-in for the Umeng push SDK (not served by Maven Central): message statistics; there is no
 * statistics service here, so a tracked click goes nowhere.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack track;

    public static synchronized UTrack getInstance(Context context) {
        if (track == null) track = new UTrack();
        return track;
    }

    public void trackMsgClick(UMessage message) {
    }
}
