/*
 * Adapts an RxJava Observer to two callbacks. Each item goes to onSuccess, and an error goes to
 * onFailure as text from RxExceptionUtil. Subscribe and complete do nothing here, so subclasses
 * override them for loading UI.
 */
package com.quanebex.track.net.utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 描 述：请求回调，失败信息由 RxExceptionUtil 转成提示文字
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(RxExceptionUtil.exceptionHandler(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String message);
}
