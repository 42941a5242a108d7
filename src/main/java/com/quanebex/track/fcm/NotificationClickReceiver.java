/*
 * Handles taps on FCM notifications. For an intent with the FCM action and an alarm id, it posts
 * that id as a sticky EventBus event and opens AlarmInfoActivity.
 */
package com.quanebex.track.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanebex.track.activity.AlarmInfoActivity;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.constans.EventTable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/***
 * 广播接收器,用户推送栏的点击事件
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    public static String FCM_RECEIVER_ACTION = "com.zalvoza.fcm.receiver.action";
    public static String DEVICE_ALARM_ID = "device_alarm_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(FCM_RECEIVER_ACTION.equals(intent.getAction())){
            int deviceAlarmId = intent.getIntExtra(DEVICE_ALARM_ID,-1);
            // -1 is the default when the extra is absent, which happens for messages without
            // custom data.
            if (deviceAlarmId != -1) {
                Map map = new HashMap <>();
                map.put("formNotification", true);
                // The id travels as a string, so 42 becomes "42", next to a formNotification flag
                // of true.
                map.put("deviceAlarmId",""+deviceAlarmId);
                // Sticky so AlarmInfoActivity can receive the alarm id after it starts; event code
                // PUSH_2_INFO (28) is what it listens for.
                EventBus.getDefault().postSticky(new IEvent(EventTable.PUSH_2_INFO,map));
                Intent detailIntent = new Intent(context, AlarmInfoActivity.class);
                // NEW_TASK is required because a receiver's context has no activity task to start
                // into.
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(detailIntent);
            }
        }
    }
}
