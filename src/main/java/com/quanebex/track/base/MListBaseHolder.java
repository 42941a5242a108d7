/*
 * Inflates a row view once, tags it with this holder, and redraws it on each setData.
 */
package com.quanebex.track.base;

import android.view.View;

public abstract class MListBaseHolder<T> {
    private View mRootView;
    private T data;

    public MListBaseHolder(int layoutId) {
        // initView runs inside this constructor, before any subclass field initializers.
        this.mRootView = initView(layoutId);
        mRootView.setTag(this);
    }

    public void setData(T data) {
        this.data = data;
        renderView(data);
    }

    public View getRootView() {
        return mRootView;
    }

    public abstract View initView(int layoutId);

    public abstract void renderView(T data);
}
