/*
 * Shows the personal login form. The Facebook login icon is hidden in the China region and shown
 * elsewhere. One text-change listener, shared by the account and password inputs, keeps the login
 * button clickable and styled as selected only while both fields are non-empty.
 */
package com.quanebex.track.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.utils.LanguageUtil;
import com.quanebex.track.widget.InputEditText;

public class PersonalLoginFragment extends BaseFragment {


    /**
     * Hidden or shown by region in initView.
     */
    @BindView(R.id.facebook_icon)
    ImageView facebookLoginIv;

    @BindView(R.id.wx_icon)
    ImageView wxLoginIv;

    @BindView(R.id.login_btn)
    TextView loginBtn;

    @BindView(R.id.user_acc_et)
    InputEditText userAccEditText;

    @BindView(R.id.user_pwd_et)
    InputEditText userPwdEditText;

    /**
     * Latest account and password text, refreshed by the input listener on every change.
     */
    private String userAcc;

    private String userPwd;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_login;
    }

    @Override
    public void initView() {

        // 国内外用户登录展示区别
        if (LanguageUtil.isChina()) {
            facebookLoginIv.setVisibility(View.GONE);
        } else {
            facebookLoginIv.setVisibility(View.VISIBLE);
        }

        userAccEditText.requestInputFocus();
        // The button starts unclickable and is enabled only by the input listener below.
        loginBtn.setClickable(false);


        userAccEditText.requestInputFocus();

        // 账号、密码输入监听事件
        InputEditText.OnTextChangedListener inputListener = new InputEditText.OnTextChangedListener() {
            @Override
            public void change(String s) {

                userAcc = userAccEditText.getText();
                userPwd = userPwdEditText.getText();

                // Clickability and background always change together, so the button looks disabled
                // exactly when it can't be clicked, for example when the account is filled but the
                // password is empty.
                if (TextUtils.isEmpty(userAcc) || TextUtils.isEmpty(userPwd)) {
                    loginBtn.setClickable(false);
                    loginBtn.setBackground(getDrawableRes(R.drawable.shape_login_btn_unselected));
                } else {
                    loginBtn.setClickable(true);
                    loginBtn.setBackground(getDrawableRes(R.drawable.shape_login_btn_selected));
                }
            }
        };
        userAccEditText.setOnTextChanged(inputListener);
        userPwdEditText.setOnTextChanged(inputListener);


    }


    // 注册点击事件
    @OnClick(R.id.register_btn)
    public void registerEvent() {
    }

    // 忘记密码点击事件
    @OnClick(R.id.forget_pwd_btn)
    public void forgetPwdEvent() {

    }

    // 登录点击事件
    @OnClick(R.id.login_btn)
    public void login(View view) {
    }

    public void loginByWx() {
    }
}
