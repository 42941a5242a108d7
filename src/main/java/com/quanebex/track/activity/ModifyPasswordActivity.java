/*
 * Changes the account password. initView builds the toolbar, caches the three input fields and
 * wires the button to modifyPassword. modifyPassword validates the inputs locally, then posts a
 * JSON body and handles the server's MessageResult through a progress-dialog observer.
 */
package com.quanebex.track.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.MessageResult;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.MD5;
import com.quanebex.track.utils.ToolBarManager;
import com.zalvoza.utils.common.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 描 述：修改密码。旧密码、新密码都按登录的方式 MD5 后提交，由服务器校验旧密码
 */
public class ModifyPasswordActivity extends BaseActivity {

    private EditText oldPwdEt;
    private EditText newPwdEt;
    private EditText confirmPwdEt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, findViewById(R.id.toolbar));
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.modify_pwd));
        oldPwdEt = findViewById(R.id.old_pwd_et);
        newPwdEt = findViewById(R.id.new_pwd_et);
        confirmPwdEt = findViewById(R.id.confirm_pwd_et);
        findViewById(R.id.modify_pwd_btn).setOnClickListener(v -> modifyPassword());
    }

    private void modifyPassword() {
        String oldPwd = oldPwdEt.getText().toString();
        String newPwd = newPwdEt.getText().toString();
        // An empty confirmation field is not tested here; with a non-empty new password it fails
        // the equality check below instead.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            Toasting(getStringRes(R.string.login_password_empty));
            return;
        }
        // Exact, case-sensitive comparison with no trimming, so a trailing space counts as a
        // mismatch.
        if (!newPwd.equals(confirmPwdEt.getText().toString())) {
            Toasting(getStringRes(R.string.pwd_not_same));
            return;
        }
        // Only the values returned by MD5.getMD5 go into the map, under the keys oldPassword and
        // newPassword; the typed text itself is not sent.
        Map<String, String> map = new HashMap<>();
        map.put("oldPassword", MD5.getMD5(oldPwd));
        map.put("newPassword", MD5.getMD5(newPwd));
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        RetrofitUtil.getNetSrvice().modifyPassword(body).compose(RxHelper.<MessageResult>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        MessageResult.ResultBean resultBean = result.getResultBean();
                        // A response with no resultBean is dropped silently: no toast is shown and
                        // the page stays open.
                        if (resultBean == null) return;
                        Toasting(resultBean.getResult());
                        // 修改成功关闭页面，旧密码错误时留在本页
                        if (resultBean.getCode() == 0) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The observer's error text is shown as-is, and the page stays open so the
                        // user can try again.
                        Toasting(errorMsg);
                    }
                });
    }
}
