/*
 * Fills PrivacyProtocolActivity's toolbar and WebView fields from a view tree and clears them
 * again on unbind. The one-argument constructor uses the activity's window decor view as the root.
 * unbind may run only once: it sets target to null, so a second call throws IllegalStateException.
 */
package com.quanebex.track.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanebex.track.R;

public class PrivacyProtocolActivity_ViewBinding implements Unbinder {
  private PrivacyProtocolActivity target;

  @UiThread
  public PrivacyProtocolActivity_ViewBinding(PrivacyProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyProtocolActivity_ViewBinding(PrivacyProtocolActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws instead of returning null when the id is missing or the view
    // has another type, so the activity can use these fields without null checks.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWv_xy = Utils.findRequiredViewAsType(source, R.id.wv_xy, "field 'mWv_xy'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mWv_xy = null;
  }
}
