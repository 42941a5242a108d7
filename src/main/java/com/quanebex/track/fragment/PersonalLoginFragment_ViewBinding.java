/*
 * Binds the login screen's views onto a PersonalLoginFragment and routes its login, register and
 * forgotten-password buttons to the fragment's handlers. The constructor looks up each required
 * view in the source view by id and stores the input fields, icons and login button on the target.
 * It keeps the three clickable views here so that unbind can detach their listeners. unbind can be
 * called once only: it clears the target first, so a second call throws.
 */
package com.quanebex.track.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanebex.track.R;
import com.quanebex.track.widget.InputEditText;

public class PersonalLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a repeated unbind is detected.
   */
  private PersonalLoginFragment target;

  private View loginBtnView;

  private View registerBtnView;

  private View forgetPwdBtnView;

  @UiThread
  public PersonalLoginFragment_ViewBinding(final PersonalLoginFragment target, View source) {
    this.target = target;

    View view;
    target.userAccEditText = Utils.findRequiredViewAsType(source, R.id.user_acc_et, "field 'userAccEditText'", InputEditText.class);
    target.userPwdEditText = Utils.findRequiredViewAsType(source, R.id.user_pwd_et, "field 'userPwdEditText'", InputEditText.class);
    target.wxLoginIv = Utils.findRequiredViewAsType(source, R.id.wx_icon, "field 'wxLoginIv'", ImageView.class);
    target.facebookLoginIv = Utils.findRequiredViewAsType(source, R.id.facebook_icon, "field 'facebookLoginIv'", ImageView.class);
    // One view serves as both the loginBtn field and the login click target, so the description
    // names both for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'login'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", TextView.class);
    loginBtnView = view;
    // ButterKnife's debouncing listener ignores a second tap on any debounced button until the
    // main thread's next loop pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'registerEvent'");
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd_btn, "method 'forgetPwdEvent'");
    forgetPwdBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetPwdEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAccEditText = null;
    target.userPwdEditText = null;
    target.wxLoginIv = null;
    target.facebookLoginIv = null;
    target.loginBtn = null;

    // Listeners are detached because each anonymous listener holds the fragment, and the views
    // would otherwise keep it reachable.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    forgetPwdBtnView.setOnClickListener(null);
    forgetPwdBtnView = null;
  }
}
