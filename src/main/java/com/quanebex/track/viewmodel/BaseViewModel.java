/*
 * A base ViewModel that gathers the Disposables of Rx work started by subclasses and disposes them
 * all when the ViewModel is cleared.
 */
package com.quanebex.track.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 描 述：ViewModel 基类，收集请求的 Disposable，页面销毁（onCleared）时一并取消
 */
public class BaseViewModel extends AndroidViewModel {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    protected void addDisposable(Disposable d) {
        compositeDisposable.add(d);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear() disposes every added Disposable but leaves the container usable.
        compositeDisposable.clear();
    }
}
