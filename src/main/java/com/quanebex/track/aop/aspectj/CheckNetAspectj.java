/*
 * Guards methods annotated with CheckNet by asking the system connectivity service for the active
 * network, and runs the method only when one exists and reports itself available; otherwise it
 * shows a toast built from the net_error_exception string plus "!" and skips the call.
 */
package com.quanebex.track.aop.aspectj;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quanebex.track.App;
import com.quanebex.track.R;
import com.zalvoza.utils.common.ToastUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * Describe:判断网络连接切面
 */
@Aspect
public class CheckNetAspectj {
    @Around("methodAnnotatedWithCheckNet()")
    public void wavePointcutAround(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        // Uses the application context from App, so the check and the toast do not depend on which
        // screen invoked the method.
        Context mContext = App.getContext();
        if (isConnected(mContext)) {
            joinPoint.proceed();
        } else {
            ToastUtils.show(mContext, App.getStringRes(R.string.net_error_exception) + "!");
        }
    }

    /**
     * 判断是否有网
     */
    public boolean isConnected(Context mContext) {
        // 当前网络是连接的
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, for example in airplane mode, counts as disconnected.
        if (activeNetworkInfo == null) {
            return false;
        } else {
            // 当前所连接的网络可用
            return activeNetworkInfo.isAvailable();
        }
    }

    @Pointcut("execution(@com.quanebex.track.aop.annotation.CheckNet * *(..))")
    public void methodAnnotatedWithCheckNet() {
    }
}
