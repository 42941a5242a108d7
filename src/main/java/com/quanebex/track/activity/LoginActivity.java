/*
 * Switches between the company and personal login fragments with a radio group and starts
 * third-party login from the company tab. Selecting a tab hides the previous fragment and shows
 * the one with the tab's tag, creating it on first use, so each form keeps its input while hidden.
 * Third-party logins go through AuthManager, which also receives this activity's results.
 */
package com.quanebex.track.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.fragment.CompanyLoginFragment;
import com.quanebex.track.fragment.PersonalLoginFragment;
import com.quanebex.track.utils.AuthManager;
import com.quanebex.track.utils.LanguageUtil;

/**
 * 登录页：企业登录与个人登录，企业登录页下方可用微信 / Facebook 登录
 */
public class LoginActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private View thirdLoginLl;
    /**
     * Fragment now shown; null until the first tab is selected.
     */
    private Fragment currentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        thirdLoginLl = findViewById(R.id.login_third_ll);
        findViewById(R.id.login_wx_iv).setOnClickListener(this);
        View facebookIv = findViewById(R.id.login_facebook_iv);
        facebookIv.setOnClickListener(this);
        // 国内外用户登录展示区别
        facebookIv.setVisibility(LanguageUtil.isChina() ? View.GONE : View.VISIBLE);

        RadioGroup tabRg = findViewById(R.id.login_tab_rg);
        tabRg.setOnCheckedChangeListener(this);
        // check fires onCheckedChanged, which adds the company fragment as the starting page.
        tabRg.check(R.id.login_company_rb);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean company = checkedId == R.id.login_company_rb;
        thirdLoginLl.setVisibility(company ? View.VISIBLE : View.GONE);
        String tag = company ? "tab_company" : "tab_personal";
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Looking up by tag reuses a fragment that was already added, including one the
        // FragmentManager restored after recreation, instead of adding a duplicate.
        currentFragment = fm.findFragmentByTag(tag);
        if (currentFragment != null) {
            transaction.show(currentFragment);
        } else {
            currentFragment = company ? new CompanyLoginFragment() : new PersonalLoginFragment();
            transaction.add(R.id.login_container, currentFragment, tag);
        }
        // Allows the switch even after state is saved, at the cost of the change being lost if the
        // activity is then restored.
        transaction.commitAllowingStateLoss();
    }

    // 第三方登录：已绑定的直接登录，未绑定的去 JointBindingActivity 绑定
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_wx_iv) {
            AuthManager.loginWx(this, wxUser -> AuthManager.thirdCheck(this, AuthManager.WX, wxUser.getOpenid()));
        } else {
            AuthManager.loginFacebook(this, facebookUser -> AuthManager.thirdCheck(this, AuthManager.FACEBOOK, facebookUser.getUid()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to AuthManager unfiltered; the request code is left for it to
        // check.
        AuthManager.onActivityResult(this, requestCode, resultCode, data);
    }
}
