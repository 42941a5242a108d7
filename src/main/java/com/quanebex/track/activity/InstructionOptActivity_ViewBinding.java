/*
 * Assigns five view fields of InstructionOptActivity from the window and sets them back to null on
 * unbind.
 */
package com.quanebex.track.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanebex.track.R;
import com.quanebex.track.widget.ClearEditText;

/**
 * Binds InstructionOptActivity's toolbar, parameter list, tip text and control password input.
 */
public class InstructionOptActivity_ViewBinding implements Unbinder {
  private InstructionOptActivity target;

  @UiThread
  public InstructionOptActivity_ViewBinding(InstructionOptActivity target) {
    // Uses the decor view as root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstructionOptActivity_ViewBinding(InstructionOptActivity target, View source) {
    // Every lookup is required: if any id is missing, or control_et is not a ClearEditText, the
    // lookup throws and the later fields stay unset.
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.msg_tips_tv, "field 'mTipsTv'", TextView.class);
    target.controlLL = Utils.findRequiredViewAsType(source, R.id.control_ll, "field 'controlLL'", LinearLayout.class);
    target.controlEt = Utils.findRequiredViewAsType(source, R.id.control_et, "field 'controlEt'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstructionOptActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's five view fields are null, so no code touching them may run after
    // unbind.
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mTipsTv = null;
    target.controlLL = null;
    target.controlEt = null;
  }
}
