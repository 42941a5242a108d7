/*
 * Holds the page callback weakly. getView returns null before attach, after detach, or once the
 * callback is collected, so callers must check for null. Calling attach again replaces the
 * previous reference.
 */
package com.quanebex.track.presenter;

import com.quanebex.track.viewlayer.BaseView;

import java.lang.ref.WeakReference;

/**
 * 描 述：Presenter 基类，持有页面回调；页面销毁后 getView() 返回 null
 */
public abstract class BasePresenter<V extends BaseView> {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        // The weak reference keeps the presenter from holding the page. MBaseFragment keeps the
        // strong reference.
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
