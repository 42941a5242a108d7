/*
 * Shows the device binding layout with a white status bar and a toolbar that has a back icon and
 * the bind-device title; it has no other logic.
 */
package com.quanebex.track.activity;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.utils.ToolBarManager;
import com.zalvoza.utils.common.StatusBarUtil;

public class BindingDeviceActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_binding_device;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.bind_device));
    }
}
