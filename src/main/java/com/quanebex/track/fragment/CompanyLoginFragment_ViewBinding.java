/*
 * Binds the company login screen's account and password inputs, login button, agreement row and
 * checkbox to CompanyLoginFragment fields. It also sends taps on the login button, privacy text
 * and QR code view to login, movePrivacyProtocol and qrcodeLogin. The constructor keeps each
 * tapped view so unbind can detach its listener, and unbind works once only.
 */
package com.quanebex.track.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanebex.track.R;
import com.quanebex.track.widget.InputEditText;

public class CompanyLoginFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared, which the guard in unbind checks.
   */
  private CompanyLoginFragment target;

  /**
   * Kept only so unbind can remove the listeners; the privacy and QR views have no fragment field
   * at all.
   */
  private View loginBtnView;
  private View privacyProtocolView;
  private View qrcodeView;

  @UiThread
  public CompanyLoginFragment_ViewBinding(final CompanyLoginFragment target, View source) {
    this.target = target;

    View view;
    target.userAccEditText = Utils.findRequiredViewAsType(source, R.id.user_acc_et, "field 'userAccEditText'", InputEditText.class);
    target.userPwdEditText = Utils.findRequiredViewAsType(source, R.id.user_pwd_et, "field 'userPwdEditText'", InputEditText.class);
    // One lookup serves both the field and the click handler; findRequiredView throws
    // IllegalStateException quoting this description if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'login'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", TextView.class);
    loginBtnView = view;
    // DebouncingOnClickListener ignores further taps until the current one is handled, so a double
    // tap calls login once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.ll_ys_item = Utils.findRequiredViewAsType(source, R.id.ll_ys_item, "field 'll_ys_item'", LinearLayout.class);
    target.agreeCheckBox = Utils.findRequiredViewAsType(source, R.id.agree_btn, "field 'agreeCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.privacy_protocol_tv, "method 'movePrivacyProtocol'");
    privacyProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.movePrivacyProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcode, "method 'qrcodeLogin'");
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other two handlers, qrcodeLogin receives the tapped view.
        target.qrcodeLogin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAccEditText = null;
    target.userPwdEditText = null;
    target.loginBtn = null;
    target.ll_ys_item = null;
    target.agreeCheckBox = null;

    // Each anonymous listener captured target, so clearing it ends the view's reference to the
    // fragment.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    privacyProtocolView.setOnClickListener(null);
    privacyProtocolView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
  }
}
