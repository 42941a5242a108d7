/*
 * Keeps process-wide references and startup values in fields, then prepares the cache, the app
 * language and push handling before any activity runs. onCreate must finish before the static
 * getters are used: getApp, getContext and getOriDensityDpi return null or 0 until then, and
 * getStringRes throws on the null context. The registered lifecycle callbacks hand ActManager2
 * each created and destroyed activity and tell ActManager which activity is in front.
 */
package com.quanebex.track;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.quanebex.track.constans.Cache;
import com.quanebex.track.utils.LanguageUtil;
import com.quanebex.track.utils.PushHelper;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.ActManager;
import com.zalvoza.utils.common.ActManager2;

/**
 * 描 述：Application，保存全局对象并初始化缓存与页面管理
 */
public class App extends Application {

    private static App app;
    private static Context context;
    /**
     * densityDpi copied once at startup; as a plain int it keeps that value even if the display
     * metrics change later.
     */
    private static int oriDensityDpi;

    private long startUpTime;
    private int mainThreadId;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        context = getApplicationContext();
        startUpTime = System.currentTimeMillis();
        // onCreate runs on the main thread, so this is the main thread's id.
        mainThreadId = Process.myTid();
        handler = new Handler(Looper.getMainLooper());
        oriDensityDpi = getResources().getDisplayMetrics().densityDpi;

        // Acache must be initialised before the Acache.get() calls below.
        Acache.init(this);
        // 首次启动时以系统语言作为应用语言
        if (!Acache.get().getBoolean(Cache.FIRST_CHECK_LANGUAGE)) {
            Acache.get().setCache(Cache.LANGUAGE, LanguageUtil.getSystemLanguage());
            // The flag is written only after the language, so on later launches this block is
            // skipped and any later language value is not overwritten by the system one.
            Acache.get().setCache(Cache.FIRST_CHECK_LANGUAGE, true);
        }
        // 友盟推送：注册（deviceToken 在回调中缓存）并接管消息与点击
        PushHelper.getInstance().init(this);
        PushHelper.getInstance().setCustomMessageHandler();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each add here is matched by a remove in onActivityDestroyed.
                ActManager2.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared on pause, so between one activity's pause and the next one's resume the
                // current activity is null.
                ActManager.getInstance().setCurrentActivity(null);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActManager2.remove(activity);
            }
        });
    }

    public static App getApp() {
        return app;
    }

    public static Context getContext() {
        return context;
    }

    public static String getStringRes(int resId) {
        return context.getResources().getString(resId);
    }

    public static int getOriDensityDpi() {
        return oriDensityDpi;
    }

    public long getStartUpTime() {
        return startUpTime;
    }

    public int getMainThreadId() {
        return mainThreadId;
    }

    public Handler getHandler() {
        return handler;
    }
}
