/*
 * Wraps every method annotated with SingleClick and runs it only when at least 1000 ms have passed
 * since the previous call through this aspect; otherwise the call is dropped and a log line is
 * written.
 */
package com.quanebex.track.aop.aspectj;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Describe:防止重复点击切面
 */
@Aspect
public class AvoidRepeatClickAspectj {
    private static final int MIN_DELAY_TIME = 1000;//两次点击间隔不能少于1000ms
    private long lastClickTime;

    public boolean valid() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // Every call, accepted or not, moves lastClickTime, so taps at 0, 600 and 1400 ms run only
        // the first, because each later gap is under 1000.
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME)
            flag = true;
        else
            flag = false;
        lastClickTime = currentClickTime;
        return flag;
    }

    @Around("methodAnnotatedWithAvoidRepeatClick()")
    public void wavePointcutAround(ProceedingJoinPoint joinPoint) throws Throwable {
        if (valid()) {
            joinPoint.proceed();
        } else {
            Log.e("AvoidRepeatClickAspectj", "时间间隔太短");
        }
    }

    @Pointcut("execution(@com.quanebex.track.aop.annotation.SingleClick * *(..))")
    public void methodAnnotatedWithAvoidRepeatClick() {
    }
}
