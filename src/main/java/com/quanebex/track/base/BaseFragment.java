/*
 * Gives fragments a fixed setup order: set the layout from getLayoutId, bind annotated views with
 * ButterKnife against that content view, then call initView. onDestroyView releases the bindings.
 */
package com.quanebex.track.base;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Describe:带 ButterKnife 绑定的 Fragment 基类，子类给出布局并在 initView 中初始化
 */
public abstract class BaseFragment extends YunFragment {

    private Unbinder unbinder;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this, getContentView());
        initView();
    }

    public abstract int getLayoutId();

    /**
     * 在 setContentView 之后调用，用于初始化页面
     */
    public abstract void initView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This stays null if onCreateView never ran, and in that case there is nothing to unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
