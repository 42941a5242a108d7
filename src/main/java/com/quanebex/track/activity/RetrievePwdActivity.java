/*
 * Sets up the forgot-password screen's toolbar with a back icon and a title once the layout's
 * views are bound.
 */
package com.quanebex.track.activity;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.utils.ToolBarManager;

/**
 * 忘记密码
 */
public class RetrievePwdActivity extends BaseActivity {

    private ToolBarManager<RetrievePwdActivity> toolBarManager;
    @BindView(R.id.toolbar) Toolbar toolbar;

    @Override
    public void initView() {
        toolBarManager = new ToolBarManager<>(this, toolbar);
        toolBarManager.showBackIcon(true);
        // The title string is the same register_title that RegisterActivity shows, so both screens
        // carry an identical toolbar title.
        toolBarManager.setTitle(getStringRes(R.string.register_title));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_retrieve_pwd;
    }
}
