/*
 * Runs methods annotated with CheckAccount only when the cache holds a non-empty "accountId"
 * string; when it is null or empty the call is skipped and only an error is logged.
 */
package com.quanebex.track.aop.aspectj;

import android.text.TextUtils;

import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * Describe:账号检查切面
 */
@Aspect
public class CheckAccountAspectj {
    @Around("methodAnnotatedWithCheckAccount()")
    public void wavePointcutAround(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        // The id is read again on every call, so a newly cached account takes effect on the next
        // call.
        String accountId = Acache.get().getString("accountId");
        if (!TextUtils.isEmpty(accountId)) {
            joinPoint.proceed();
        } else {
            LogUtils.e("accountId = null");
        }
    }

    @Pointcut("execution(@com.quanebex.track.aop.annotation.CheckAccount * *(..))")
    public void methodAnnotatedWithCheckAccount() {
    }
}
