/*
 * Shows a short toast from any thread, posting it to the main looper when called from another
 * thread; a null context is ignored. The toast is built with the application context rather than
 * the caller's.
 */
package com.zalvoza.utils.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 描 述：Toast 工具，任何线程都可调用
 */
public class ToastUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(final Context context, final String msg) {
        if (context == null) return;
        // On the main thread the toast is shown at once; on any other thread it is posted to the
        // main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }
}
