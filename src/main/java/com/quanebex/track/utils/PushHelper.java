/*
 * Sets up the push SDK and customises how incoming messages become notifications and how taps on
 * them are handled. getInstance hands out a lazily created singleton. init must run before
 * setCustomMessageHandler, because only init assigns mPushAgent and mContext. A successful
 * registration caches the device token, and custom payloads go to CustomPushDataUtil both when a
 * notification is built and when a tap launches the app. The remaining methods ask ActivityManager
 * whether this app's process is in front.
 */
package com.quanebex.track.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.quanebex.track.R;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;

public class PushHelper {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile PushHelper helper;
    private PushAgent mPushAgent;
    private Context mContext;

    public static PushHelper getInstance() {
        // The outer check skips locking once created; the inner one, under the lock, stops two
        // threads that both saw null from each creating an instance.
        if (helper == null) {
            synchronized (PushHelper.class) {
                if (helper == null) {
                    helper = new PushHelper();
                }
            }
        }
        return helper;
    }

    public void init(Context context) {
        // Calling init again replaces both fields and registers once more.
        mContext = context;
        mPushAgent = PushAgent.getInstance(context);
        //注册推送服务，每次调用register方法都会回调该接口
        LogUtils.e("推送包名："+mContext.getPackageName());
        mPushAgent.setResourcePackageName(mContext.getPackageName());
        mPushAgent.setNotificationPlaySound(2);
        mPushAgent.register(registerCallback);

        mPushAgent.onAppStart();
    }

    //sdk注册接口
    private IUmengRegisterCallback registerCallback = new IUmengRegisterCallback() {

        @Override
        public void onSuccess(final String deviceToken) {
            LogUtils.e("注册成功：deviceToken：-------->  " + deviceToken);
            // The token is cached under "deviceToken" for other code to read; failure only logs.
            Acache.get().setCache("deviceToken", deviceToken);
        }

        @Override
        public void onFailure(String s, String s1) {
            LogUtils.e("注册失败：-------->  " + "s:" + s + ",s1:" + s1);
        }
    };

    //自定义消息的回调方法
    private UmengMessageHandler messageHandler = new UmengMessageHandler() {
        @Override
        public void dealWithCustomMessage(final Context context, final UMessage msg) {
            LogUtils.e(" dealWithCustomMessage ");

            // trackMsgClick is posted to the main looper of the given context instead of being
            // called on the current thread.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    UTrack.getInstance(context.getApplicationContext()).trackMsgClick(msg);
                }
            });
        }

//      自定义通知栏样式的回调方法
        @Override
        public Notification getNotification(Context context, final UMessage message) {
            // CustomPushDataUtil processes the payload first, then its builder, filled from title
            // and text, produces the notification returned to the SDK.
            CustomPushDataUtil.handle(context, message.custom);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return CustomPushDataUtil.notify(notificationManager, context, message.title, message.text).build();
        }
    };
    public void setCustomMessageHandler() {
        // Needs init first, since mPushAgent is null until then. Installs both handlers defined as
        // fields.
        mPushAgent.setDisplayNotificationNumber(2);//设置在状态栏通知条目的数量
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);



    }

    //自定义行为的回调处理
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        /**
         * 直接打开应用时也要处理
         * @param context
         * @param uMessage
         */
        @Override
        public void launchApp(Context context, UMessage uMessage) {
            String custom = uMessage.custom;

            // A null or empty custom payload skips the custom launch handling; super.launchApp
            // runs either way.
            if (!TextUtils.isEmpty(custom)){
                CustomPushDataUtil.launchApp(context,custom);
            }
            super.launchApp(context, uMessage);
        }

        @Override
        public void openUrl(Context context, UMessage msg) {
            super.openUrl(context, msg);

        }

        @Override
        public void openActivity(Context context, UMessage msg) {
            super.openActivity(context, msg);
        }

        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
            // Only logs; msg is not read.
            LogUtils.e("dealWithCustomAction msg = ");

        }
    };

    private void sendNotification(Context context , UMessage message){

        // Reads mContext rather than the context argument, so init must have run. From Android 8.0
        // a high-importance channel is created first, since notifications there need one; both
        // branches build the same icon, title, text and auto-cancel. The fixed id 1001 makes each
        // call replace the previous notification.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0之后通知
            String name = "channel_name"; // 渠道名
            String id = "channel_id"; // 渠道id
            int importance = NotificationManager.IMPORTANCE_HIGH; // 渠道等级
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            Notification.Builder builder = new Notification.Builder(mContext, id);
            builder.setSmallIcon(R.drawable.ic_splash)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(message.title)
                    .setContentText(message.text)
                    .setAutoCancel(true);
            notification = builder.build();
        }else { // 8.0之前通知
            Notification.Builder builder = new Notification.Builder(mContext);
            builder.setSmallIcon(R.drawable.ic_splash)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(message.title)
                    .setContentText(message.text)
                    .setAutoCancel(true);
            notification = builder.build();
        }
        notificationManager.notify(1001,notification);
    }

    private boolean isAppForeground(Context context) {
        // True only when a process named exactly after this package has IMPORTANCE_FOREGROUND; a
        // null process list counts as not foreground.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        if(runningAppProcessInfoList == null) {
            LogUtils.d("runningAppProcessInfoList is null!");
            return false;
        }
        for(ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
            if (processInfo.processName.equals(context.getPackageName()) && (processInfo.importance ==
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
                return true;
            }
        }
        return false;
    }

    public String getForegroundApp(Context context) {
        // Returns the name of the first listed process that is foreground or visible, from any
        // package. Returns null when none is, or when the list is null.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
        if (appList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo a : appList) {
            if (a.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || a.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                return a.processName;
            }
        }
        return null;
    }

    public static boolean isBackground(Context context) {

        // Unlike isAppForeground, visible also counts as front here. If no process matches the
        // package, the result is true and "empty" is logged as the name.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        String processName  = "empty";
        boolean isBackground = true;
        // 以最后一个匹配本应用包名的进程为准
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                processName = appProcess.processName;
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    isBackground = false;
                }else{
                    isBackground = true;
                }
            }
        }
        if (isBackground) {
            LogUtils.e("-----------后台:"+processName);
        } else {
            LogUtils.e("-----------前台+"+processName);
        }
        return isBackground;
    }

}
