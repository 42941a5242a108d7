/*
 * Fills ReceiveAlarmTypeActivity's toolbar and RecyclerView fields from a view tree and sets them
 * to null on unbind. When only the activity is given, its window decor view is the root. Binding
 * throws if either id is missing or the view has another type. unbind may be called only once, and
 * a second call throws IllegalStateException because target is already null.
 */
package com.quanebex.track.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanebex.track.R;

public class ReceiveAlarmTypeActivity_ViewBinding implements Unbinder {
  private ReceiveAlarmTypeActivity target;

  @UiThread
  public ReceiveAlarmTypeActivity_ViewBinding(ReceiveAlarmTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveAlarmTypeActivity_ViewBinding(ReceiveAlarmTypeActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCommonRv = Utils.findRequiredViewAsType(source, R.id.common_rv, "field 'mCommonRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveAlarmTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCommonRv = null;
  }
}
