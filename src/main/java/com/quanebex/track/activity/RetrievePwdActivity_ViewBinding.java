/*
 * Puts the view with id toolbar into RetrievePwdActivity.toolbar, found from the decor view or
 * from a supplied source view, and unbind resets the field to null. A binding can be unbound only
 * once.
 */
package com.quanebex.track.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanebex.track.R;

/**
 * Binds RetrievePwdActivity's toolbar; the view must exist in the layout or construction
 * throws.
 */
public class RetrievePwdActivity_ViewBinding implements Unbinder {
  private RetrievePwdActivity target;

  @UiThread
  public RetrievePwdActivity_ViewBinding(RetrievePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RetrievePwdActivity_ViewBinding(RetrievePwdActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrievePwdActivity target = this.target;
    // Once target has been cleared, any further unbind call lands here and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
