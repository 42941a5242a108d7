/*
 * Creates the presenter and then the view callback in onCreate, attaches the callback to the
 * presenter, runs initData after the base onCreateView, and detaches in onDestroy. Subclasses
 * supply the three factory and init methods. Because onCreate runs first, getPresenter is already
 * non-null when initData runs.
 */
package com.quanebex.track.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.presenter.BasePresenter;
import com.quanebex.track.viewlayer.BaseView;

/**
 * 描 述：MVP Fragment 基类，onCreate 中创建 Presenter 并绑定页面回调，initView 之后调用 initData
 */
public abstract class MBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment {

    private P presenter;
    // 页面回调只被 Presenter 弱引用，这里持有它
    private V view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before createView, so a subclass's createView may already call
        // getPresenter.
        presenter = createPresenter();
        view = createView();
        presenter.attachView(view);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // Runs after super.onCreateView, so initData sees the state the base class set up there.
        initData();
    }

    public P getPresenter() {
        return presenter;
    }

    public abstract P createPresenter();

    public abstract V createView();

    public abstract void initData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running when onCreate never assigned a presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
