/*
 * Checks both inputs, signs in with them through AuthManager.login, and only inside that callback
 * binds the cached third-party openid to the signed-in user; the bind callback then clears the
 * activity stack and opens MainActivity. bind is reached only from the login callback, so nothing
 * is bound unless that callback runs.
 */
package com.quanebex.track.activity;

import android.text.TextUtils;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.utils.AuthManager;
import com.quanebex.track.utils.ToolBarManager;
import com.quanebex.track.widget.InputEditText;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.ActManager2;

/**
 * 描 述：第三方账号绑定。未绑定的微信 / Facebook 账号，用已有账号密码登录后绑定到该账号，再进入首页
 */
public class JointBindingActivity extends BaseActivity {

    private InputEditText accEditText;
    private InputEditText pwdEditText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_joint_binding;
    }

    @Override
    public void initView() {
        ToolBarManager manager = new ToolBarManager(this, findViewById(R.id.toolbar));
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.joint_binding_title));
        accEditText = findViewById(R.id.bind_acc_et);
        pwdEditText = findViewById(R.id.bind_pwd_et);
        findViewById(R.id.bind_btn).setOnClickListener(v -> bind());
    }

    private void bind() {
        // Values are used exactly as typed; neither is trimmed.
        String userAcc = accEditText.getText();
        String userPwd = pwdEditText.getText();
        if (TextUtils.isEmpty(userAcc)) {
            Toasting(getStringRes(R.string.login_account_empty));
            return;
        }
        if (TextUtils.isEmpty(userPwd)) {
            Toasting(getStringRes(R.string.login_password_empty));
            return;
        }
        // AuthManager.thirdCheck 缓存的平台类型与 openid（键名末尾有空格）
        int type = Acache.get().getInt("third_platform_type");
        // Any type other than AuthManager.WX reads the Facebook openid key.
        String openId = Acache.get().getString(type == AuthManager.WX ? "wx_openid " : "facebook_openid ");
        // realUserId is read when the login callback runs, after login, not when bind() starts.
        AuthManager.login(this, userAcc, userPwd, loginBean ->
                AuthManager.bind(this, type, openId, Acache.get().getString("realUserId"), result -> {
                    // 关掉登录页，首页成为唯一页面
                    ActManager2.finishAll();
                    moveTo(MainActivity.class);
                }));
    }
}
