// Stand-in for Google Play services tasks (com.google.android.gms.tasks): an already finished result.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/** 描 述：已完成的任务；监听在主线程回调 */
public class Task<TResult> {
    private final TResult result;

    Task(TResult result) {
        this.result = result;
    }

    /**
     * This stub is always finished and successful, while a real Task can still be pending or have
     * failed.
     */
    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return result;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
