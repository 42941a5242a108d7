/*
 * Each transformer subscribes upstream on the io scheduler, delivers on the main thread, and ends
 * the stream when the page reaches DESTROY. The Context overload binds only when the context is an
 * RxAppCompatActivity. For any other context the stream runs until it terminates.
 */
package com.quanebex.track.net.utils;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 描 述：请求在 io 线程执行、结果回到主线程，并随页面销毁而取消
 */
public class RxHelper {

    public static <T> ObservableTransformer<T, T> observableIO2Main(final Context context) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                Observable<T> observable = upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                // For other contexts, such as an application context, no lifecycle binding is
                // added.
                if (context instanceof RxAppCompatActivity) {
                    // bindUntilEvent completes the stream on DESTROY. A ProgDiagObserver receives
                    // onComplete at that point and dismisses its dialog.
                    observable = observable.compose(((RxAppCompatActivity) context).<T>bindUntilEvent(ActivityEvent.DESTROY));
                }
                return observable;
            }
        };
    }

    public static <T> ObservableTransformer<T, T> observableIO2Main(final RxFragment fragment) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Same chain, but bound to the fragment's DESTROY event.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(fragment.<T>bindUntilEvent(FragmentEvent.DESTROY));
            }
        };
    }
}
