/*
 * Turns each incoming FCM message into a system notification; a tap on it is delivered as a
 * broadcast to NotificationClickReceiver. When the message has a custom data field, an alarm id is
 * parsed from it to ride on that broadcast, and the raw field also goes to
 * CustomPushDataUtil.handle. CustomPushDataUtil.notify builds the notification, which is posted
 * under an id from a small rotating counter that also serves as the PendingIntent request code.
 */
package com.quanebex.track.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quanebex.track.R;
import com.quanebex.track.activity.MainActivity;
import com.quanebex.track.bean.PushInfoBean;
import com.quanebex.track.utils.CommonUtils;
import com.quanebex.track.utils.CustomPushDataUtil;
import com.zalvoza.utils.common.LogUtils;

public class FCMMessagingService extends FirebaseMessagingService {

    private static final String TAG = "com.quanebex.track.fcm.FCMMessagingService";
    /**
     * Rotating notification id: 0 for the first message, then 1 through 10 repeating. It lives in
     * the service instance, so it starts again at 0 whenever a new instance is created.
     */
    private int currrentId = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LogUtils.e("fcm 接收消息：" + remoteMessage.getMessageId() + " msg:" + remoteMessage.getData());
        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        String customString = remoteMessage.getData().get("custom");
        Intent intent = new Intent(this, NotificationClickReceiver.class);
        intent.setAction(NotificationClickReceiver.FCM_RECEIVER_ACTION);
        // Without custom data the intent carries no alarm id, so NotificationClickReceiver reads
        // its default of -1 and does nothing on tap.
        if (!TextUtils.isEmpty(customString)) {
            PushInfoBean pushInfoBean = CommonUtils.getObjFromJsonStr(customString, PushInfoBean.class);
            int deviceAlarmId = pushInfoBean.getDeviceAlarmId();
            intent.putExtra(NotificationClickReceiver.DEVICE_ALARM_ID, deviceAlarmId);
        }
        // The notification id is the request code, so each notification's PendingIntent is its
        // own and opens its own alarm.
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), currrentId, intent, PendingIntent.FLAG_ONE_SHOT);
        // handle receives the raw custom JSON, not the parsed bean, whether or not the message has
        // a notification part.
        if (!TextUtils.isEmpty(customString)) {
            CustomPushDataUtil.handle(getApplicationContext(), customString);
        }
        // Both branches post a notification; they differ only in which title and body are passed
        // to notify.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            Notification.Builder notifyBuilder = CustomPushDataUtil.notify(nm, getApplicationContext(),
                  remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
            notifyBuilder.setContentIntent(pi);
            LogUtils.e("currrentId = " + currrentId);
            // Posting under an id already in use replaces that notification, so once the counter
            // wraps, the one posted ten messages earlier is overwritten.
            nm.notify(currrentId, notifyBuilder.build());
        } else {
            // Reached without a body; a data-only message has no notification part, so no title
            // either.
            Notification.Builder notifyBuilder = CustomPushDataUtil.notify(nm, getApplicationContext(),
                  remoteMessage.getNotification() == null ? null : remoteMessage.getNotification().getTitle(), null);
            notifyBuilder.setContentIntent(pi);
            LogUtils.e("currrentId = " + currrentId);
            nm.notify(currrentId, notifyBuilder.build());
        }
        // Pre-increment, then wrap: after id 10 the counter becomes 11 and is reset to 1, so 0 is
        // never reused.
        if (++currrentId > 10) currrentId = 1;
    }

    @Override
    public void onDeletedMessages() {
        // These three overrides only defer to the base service.
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    /**
     * Posts a silent, high-importance notification that opens MainActivity, with a fixed id of
     * 10086 so each call replaces the previous one.
     */
    private void showNotify(Context mContext, String title, String pushMessage) {
        NotificationManager notificationManager =
              (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = mContext.getString(R.string.default_fcm_notification_channel_id);

        Intent intent = new Intent(this, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes it
        // on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;

        // From Android O a channel is required, so it is created with its sound turned off before
        // the builder that names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //定义渠道对象
            int importance = NotificationManager.IMPORTANCE_HIGH;//设置重要性
            CharSequence channelName = "channel_name";
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setSound(null, null); //设置铃声为静音
            //创建频道
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            Notification.Builder builder = new Notification.Builder(mContext, channelId);
            builder.setSmallIcon(R.drawable.ic_splash)//设置图标
                  .setWhen(System.currentTimeMillis())
                  .setContentTitle(title)
                  .setTicker(title)
                  .setContentIntent(pendingIntent)
                  .setContentText(pushMessage)
                  .setAutoCancel(true);//设置自动消失
            notification = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setSmallIcon(R.drawable.ic_splash)//设置图标
                  .setWhen(System.currentTimeMillis())
                  .setContentTitle(title)
                  .setTicker(title)
                  .setContentText(pushMessage)
                  .setContentIntent(pendingIntent)
                  .setAutoCancel(true);
            notification = builder.build();
        }
        notificationManager.notify(10086, notification);
    }
}
