/*
 * Handles company or device login. Account, password and the agreement checkbox are checked in
 * that order, and only the first failure is toasted. When all three pass, the credentials go to
 * AuthManager.login, and its callback flags the session in the cache and opens MainActivity. A
 * scan button opens ScanCaptureActivity, and onActivityResult copies the scanned text into the
 * account field.
 */
package com.quanebex.track.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanebex.track.R;
import com.quanebex.track.activity.MainActivity;
import com.quanebex.track.activity.PrivacyProtocolActivity;
import com.quanebex.track.activity.ScanCaptureActivity;
import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.utils.AuthManager;
import com.quanebex.track.widget.InputEditText;
import com.zalvoza.utils.common.Acache;

/**
 * 描 述：企业登录，账号或设备 IMEI 加密码登录，须先勾选同意隐私协议；可扫码填入账号
 */
public class CompanyLoginFragment extends BaseFragment {

    /**
     * Matched in onActivityResult to recognise the scanner's result.
     */
    private static final int REQUEST_CODE_SCAN = 0;

    @BindView(R.id.user_acc_et)
    InputEditText userAccEditText;

    @BindView(R.id.user_pwd_et)
    InputEditText userPwdEditText;

    @BindView(R.id.login_btn)
    TextView loginBtn;

    @BindView(R.id.ll_ys_item)
    LinearLayout ll_ys_item;

    @BindView(R.id.agree_btn)
    CheckBox agreeCheckBox;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_login;
    }

    @Override
    public void initView() {
        userAccEditText.requestInputFocus();
    }

    // 登录点击事件
    @OnClick(R.id.login_btn)
    void login() {
        String userAcc = userAccEditText.getText();
        String userPwd = userPwdEditText.getText();
        // Checks stop at the first failure. With both fields empty, only the empty-account message
        // is shown.
        if (TextUtils.isEmpty(userAcc)) {
            Toasting(getStringRes(R.string.login_account_empty));
        } else if (TextUtils.isEmpty(userPwd)) {
            Toasting(getStringRes(R.string.login_password_empty));
        } else if (!agreeCheckBox.isChecked()) {
            Toasting(getStringRes(R.string.login_agree_tip));
        } else {
            // The lambda below runs as AuthManager's completion callback. It sets the cache flag
            // before moving to MainActivity.
            AuthManager.login(getContext(), userAcc, userPwd, loginBean -> {
                // 设备登录（code 1）时 saveDeviceLoginCache 不写 isLogin，这里统一标记已登录
                Acache.get().setCache("isLogin", 1);
                moveTo(MainActivity.class, true);
            });
        }
    }

    // 隐私协议
    @OnClick(R.id.privacy_protocol_tv)
    void movePrivacyProtocol() {
        moveTo(PrivacyProtocolActivity.class, false);
    }

    // 扫码填入账号（设备 IMEI）
    @OnClick(R.id.qrcode)
    void qrcodeLogin(View view) {
        startActivityForResult(new Intent(getContext(), ScanCaptureActivity.class), REQUEST_CODE_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or a null intent leaves the account field unchanged.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            // The scanner result must carry the text under the extra key codedContent.
            userAccEditText.setText(data.getStringExtra("codedContent"));
        }
    }
}
