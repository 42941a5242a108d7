/*
 * Shows the welcome screen and decides where the app goes next. Before onCreate, attachBaseContext
 * applies the cached language. onCreate shows either the spaced China-mode name/tips pair or the
 * plain pair, then asks for six runtime permissions. When all are granted, a pool thread waits
 * until at least 1500 ms have passed since the app's recorded start-up time. It then opens the
 * main or login screen according to the cached "isLogin" value and finishes. The ButterKnife
 * binding made in onCreate is released in onDestroy.
 */
package com.quanebex.track.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quanebex.track.App;
import com.quanebex.track.R;
import com.quanebex.track.utils.LanguageUtil;
import com.quanebex.track.widget.TextViewSpace;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ThreadManager;
import com.zalvoza.utils.common.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 欢迎页
 */

public class SplashActivity extends AppCompatActivity {

    /**
     * Handle returned by ButterKnife.bind. onDestroy unbinds through it, and the null check there
     * covers the case where onCreate never reached the bind.
     */
    private Unbinder unbinder;

    @BindView(R.id.app_name_zh_tv)
    TextViewSpace chinaAppNameTv;

    @BindView(R.id.app_tips_zh_tv)
    TextViewSpace chinaAppTipsTv;

    @BindView(R.id.app_name_tv)
    TextView appNameTv;

    @BindView(R.id.app_tips_tv)
    TextView appTipsTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binding must follow setContentView so the four ids exist in the inflated layout; before
        // this line the view fields are null.
        unbinder = ButterKnife.bind(this);

        // Same cache key that attachBaseContext reads; here it only drives the tips text size
        // below.
        String lanType = Acache.get().getString("language");

        // In China mode the spaced TextViewSpace pair replaces the plain pair; otherwise the
        // visibility defined in the layout is left as is.
        if (LanguageUtil.isInnerAppChina()) {
            chinaAppNameTv.setVisibility(View.VISIBLE);
            chinaAppTipsTv.setVisibility(View.VISIBLE);
            appNameTv.setVisibility(View.GONE);
            appTipsTv.setVisibility(View.GONE);
            chinaAppNameTv.setSpacing(3);
            chinaAppTipsTv.setSpacing(10);
            chinaAppNameTv.setText(getString(R.string.fk_app_name));
            chinaAppTipsTv.setText(getString(R.string.rs10127));
        }

        // For the language codes "mn", "es" and "ru" the plain tips text shrinks to size 8. This
        // also happens in China mode, where that view is hidden.
        if ("mn".equals(lanType) ||
                "es".equals(lanType) ||
                "ru".equals(lanType)) {
            appTipsTv.setTextSize(8);
        }

        checkLogin();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the locale applied here already governs
        // setContentView and every getString in this activity.
        String lanType = Acache.get().getString("language");
        LogUtils.e("language = " + lanType);
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, lanType));
    }

    private void checkLogin() {
        //获取权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean for the whole request, true only when every listed
        // permission is granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // Read once on the callback thread and captured as final for the pool
                            // task. A value of -1 is treated as no login recorded.
                            final int isLogin = Acache.get().getInt("isLogin");
                            LogUtils.e("isLogin = " + isLogin);
                            ThreadManager.getNormalPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The minimum delay is measured from the app's start-up time,
                                    // not from this activity. For example, 600 ms elapsed leads to
                                    // a 900 ms sleep, while 2000 ms elapsed skips the sleep.
                                    long elapsedTime = System.currentTimeMillis() - App.getApp().getStartUpTime();
                                    if (elapsedTime < 1500) {
                                        try {
                                            Thread.sleep(1500 - elapsedTime);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Any value other than -1, including 0, counts as logged in.
                                    if (isLogin != -1) {
                                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                    } else {
                                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                    }
                                    // Finishing removes the splash so that Back from the next
                                    // screen does not return here.
                                    finish();
                                }
                            });

                        } else {
                            // Oups permission denied
                            ToastUtils.show(SplashActivity.this, getString(R.string.rs10098));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
