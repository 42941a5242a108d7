package com.quanebex.track.activity;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;

/**
 * 登录页：企业登录与个人登录
 */
public class LoginActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
    }
}
