/*
 * Fills QueryHistoryActivity's toolbar and LFRecyclerView fields from a view tree and nulls them
 * on unbind. The single-argument constructor binds against the activity's window decor view.
 * unbind works only once: it clears target, so calling it again throws IllegalStateException. Once
 * mRecyclerView is nulled here, the activity's delayed stop tasks skip it through their null
 * checks.
 */
package com.quanebex.track.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanebex.track.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class QueryHistoryActivity_ViewBinding implements Unbinder {
  private QueryHistoryActivity target;

  @UiThread
  public QueryHistoryActivity_ViewBinding(QueryHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryHistoryActivity_ViewBinding(QueryHistoryActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", LFRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
