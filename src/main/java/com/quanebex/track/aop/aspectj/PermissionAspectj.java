/*
 * Intercepts methods annotated with Permission, reads the permission names from the annotation,
 * and asks RxPermissions to request them on the activity that ActManager reports as current. The
 * method runs only after the request reports them granted, and a denial shows a toast instead.
 * Because the run happens in the subscription callback, the intercepted call can return before the
 * method body executes.
 */
package com.quanebex.track.aop.aspectj;

import android.app.Activity;
import android.os.Build;

import com.quanebex.track.aop.annotation.Permission;
import com.zalvoza.utils.common.ActManager;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * Describe:权限申请切面
 */
@Aspect
public class PermissionAspectj {

    /**
     * Kept in a field so the denial toast inside the callback can reach the activity that made the
     * request.
     */
    private Activity currentActivity;

    @Around("methodAnnotatedWithPermission()")
    public void wavePointcutAround(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        String className = methodSignature.getDeclaringType().getSimpleName();
        String methodName = methodSignature.getName();
        // Read from the executed method's signature; the pointcut only matches methods that carry
        // this annotation.
        Permission permission = methodSignature.getMethod().getAnnotation(Permission.class);
        String[] perms = permission.value();

        checkPermissions(joinPoint, perms);
    }

    private void checkPermissions(ProceedingJoinPoint joinPoint, String[] perms) throws Throwable {
        // Below API 23 permissions are granted at install, so the annotated method runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            currentActivity = ActManager.getInstance().currentActivity();
            // With no current activity nothing is requested and the annotated method does not run.
            if (currentActivity == null) {
                LogUtils.e("currentActivity = null");
                return;
            }
            // RxPermissions emits true only when every requested permission is granted, so a
            // single refusal among several denies the whole call.
            new RxPermissions(currentActivity).request(perms).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (granted) {
                        // Exceptions thrown by the annotated method are printed here rather than
                        // passed back to the caller of that method.
                        try {
                            joinPoint.proceed();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(currentActivity, "未授权权限，部分功能将不能使用");
                    }
                }
            });
        } else {
            joinPoint.proceed();
        }
    }

    /**
     * 用户行为统计
     *
     * @param className  类名
     * @param methodName 方法名
     * @param beginTime  方法开始执行时长
     */
    private void userBehaviorStatistics(String className, String methodName, long beginTime) {
        // Logs the class name, the method name and the milliseconds since beginTime; a beginTime
        // taken 250 ms earlier logs 250ms.
        LogUtils.e(String.format("%s类中%s方法执行,耗时：%dms", className, methodName, System.currentTimeMillis() - beginTime));
    }

    /**
     * 用户行为统计
     *
     * @param className  类名
     * @param methodName 方法名
     * @param permType   权限申请
     * @param beginTime  方法开始执行时长
     */
    private void userBehaviorStatistics(String className, String methodName, String permType, long beginTime) {
        LogUtils.e(String.format("%s类中%s方法执行，%s情况下执行,耗时：%dms", className, methodName, permType, System.currentTimeMillis() - beginTime));
    }

    @Pointcut("execution(@com.quanebex.track.aop.annotation.Permission * *(..))")
    public void methodAnnotatedWithPermission() {
    }
}
