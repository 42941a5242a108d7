/*
 * Shows the registration layout under a toolbar with a back icon and the register title. The
 * toolbar is set up in initView, after the layout's views are bound to their fields.
 */
package com.quanebex.track.activity;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.utils.ToolBarManager;

public class RegisterActivity extends BaseActivity {

    private ToolBarManager<RegisterActivity> toolBarManager;
    @BindView(R.id.toolbar) Toolbar toolbar;

    @Override
    public void initView() {
        toolBarManager = new ToolBarManager<>(this, toolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.register_title));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }
}
