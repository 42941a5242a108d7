/*
 * Reacts to alarm push payloads: handle reads the alarm type from the JSON. When that type is
 * flagged for long alarms in the cache and the app is in the foreground, it shows a dialog with a
 * looping alarm sound; otherwise it plays a short ringtone and/or vibrates according to cached
 * settings. The two static lists keep the dialogs and long sounds started by showFragmentDialog,
 * so the next alarm can dismiss and silence the earlier ones first. notify builds a system
 * notification, and launchApp opens the alarm detail screen after a delay, handing it the alarm id
 * through a sticky EventBus event.
 */
package com.quanebex.track.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;

import com.quanebex.track.R;
import com.quanebex.track.activity.AlarmInfoActivity;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.widget.AlarmInfoDialog;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.ActManager;
import com.zalvoza.utils.common.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomPushDataUtil {
    /**
     * Dialogs opened by showFragmentDialog; it is emptied before each new dialog is added, so
     * after a call it holds just the newest one.
     */
    private static List<AlarmInfoDialog> alarmInfoDialogs = new ArrayList<>();
    /**
     * Long alarm sounds started by showFragmentDialog; each new alarm stops any of these still
     * playing before starting its own.
     */
    private static List<Ringtone> ringtones = new ArrayList<>();

    public static void handle(final Context context, final String alarmJson) {
        try {
            // The payload must contain an alarmTypeBean object with an integer alarmTypeId,
            // otherwise the JSONException skips both branches and nothing sounds. Example: id 3
            // looks up the cache key LongAlarm3.
            int alarmTypeId = new JSONObject(alarmJson).getJSONObject("alarmTypeBean").getInt("alarmTypeId");
            // The long alarm needs both the per-type flag and a foreground app, because its dialog
            // is shown on the current activity; every other case gets only the short sound or
            // vibration.
            if (Acache.get().getBoolean("LongAlarm"+alarmTypeId) && ActManager.getInstance().appIsForground()) {
                showFragmentDialog(alarmJson,context);
            }else{
                setRingtone(context);
            }
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Returns a configured builder that the caller still has to build and post. From Android O on,
     * a channel is required, so one with high importance and its sound cleared is created under
     * the id from resources.
     */
    public static Notification.Builder notify(NotificationManager notificationManager,Context context,String title,String body){
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel_id= context.getString(R.string.default_fcm_notification_channel_id);
            NotificationChannel mChannel = new NotificationChannel(channel_id, "channel_name", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setSound(null, null);
            // A null manager only skips channel creation; the builder is still returned with the
            // channel id.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
            builder = new Notification.Builder(context,channel_id);
            builder.setSmallIcon(R.drawable.ic_splash)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true);
        } else {
            // Before O the constructor without a channel is used; the content set on it is the
            // same.
            builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.ic_splash)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true);
        }
        return builder;
    }

    public static void launchApp(final Context context, String alarmJson){
        try {
            // optInt yields 0 when deviceAlarmId is missing or not a number, so only malformed
            // JSON reaches the catch.
            final int deviceAlarmId = new JSONObject(alarmJson).optInt("deviceAlarmId");
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one; the event and activity start happen 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Map<String,Object> map = new HashMap<>();
                    map.put("formNotification",true);
                    map.put("deviceAlarmId",String.valueOf(deviceAlarmId));
                    // A sticky event stays available to subscribers that register later, such as
                    // the activity started below, which receives formNotification and the id as a
                    // string.
                    EventBus.getDefault().postSticky(new IEvent(EventTable.PUSH_2_INFO,map));

                    Intent intent = new Intent(context, AlarmInfoActivity.class);
                    // NEW_TASK lets the activity be started from a context that is not an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            },2000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setRingtone(Context context){
        // A cached value of -1 means the option is on; any other value turns it off.
        boolean playSound = Acache.get().getInt("voice") == -1?true:false;
        boolean vibrate = Acache.get().getInt("vibrate") == -1?true:false;
        if (playSound) {
            int playSoundType = Acache.get().getInt("switch_ringtone");
            int res;
            // Tone choice: 1 gives ringtone_2, 2 gives ringtone_3, 3 gives ringtone_4; 0 or any
            // other value falls back to ringtone_1.
            switch (playSoundType) {
                case 1:
                    res = R.raw.ringtone_2;
                    break;
                case 2:
                    res = R.raw.ringtone_3;
                    break;
                case 3:
                    res = R.raw.ringtone_4;
                    break;
                default:
                    res = R.raw.ringtone_1;
                    break;
            }
            AudioHelper.playAudio(context, res);
        }
        if (vibrate) {
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Wait 100 ms, then vibrate 800 ms; repeat index -1 plays the pattern once.
            long[] pattern = {100, 800};
            vib.vibrate(pattern, -1);
        }
    }

    public static void showFragmentDialog(final String alarmJson, final Context context){
        // The body runs through CommonUtils.runOnUiThead; any exception inside is caught and
        // printed, so a failed dialog never reaches the caller.
        CommonUtils.runOnUiThead(new Runnable() {
            @Override
            public void run() {
                try{
                    // Without a current activity there is no fragment manager to show on, so this
                    // alarm is dropped with no sound either.
                    if(ActManager.getInstance().getCurrentActivity()==null){
                        return;
                    }
                    // Dismiss every earlier alarm dialog so only the newest alarm is on screen.
                    if(alarmInfoDialogs.size()>0){
                        for(int i=0;i<alarmInfoDialogs.size();i++){
                            if(alarmInfoDialogs.get(i)!=null) {
                                alarmInfoDialogs.get(i).dismiss();
                            }
                        }
                        alarmInfoDialogs.clear();
                    }
                    // Stop earlier long sounds that are still playing, so two alarm loops never
                    // overlap.
                    if(ringtones.size()>0){
                        for(int i=0;i<ringtones.size();i++){
                            if(ringtones.get(i)!=null && ringtones.get(i).isPlaying()){
                                AudioHelper.stopLongSound(ringtones.get(i));
                            }
                        }
                    }
                    // The sound starts before the dialog is shown; the final local reference lets
                    // this dialog's click listener stop exactly its own sound.
                    final Ringtone ringtone = AudioHelper.playLongSound(context,R.raw.long_alarm);
                    ringtones.add(ringtone);
                    AlarmInfoDialog dialog = AlarmInfoDialog.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("alarmInfo",alarmJson);
                    dialog.setArguments(bundle);
                    // Shown with an empty tag on whichever activity is current at this moment.
                    dialog.show(ActManager.getInstance().getCurrentActivity().getSupportFragmentManager(), "");
                    dialog.setOnClickListerer(new AlarmInfoDialog.OnClickListerner() {
                        @Override
                        public void click() {
                            if(ringtone!=null){
                                AudioHelper.stopLongSound(ringtone);
                            }
                        }
                    });
                    // Tracked so the next alarm can dismiss it.
                    alarmInfoDialogs.add(dialog);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
