/*
 * Binds the fragment's three view fields and its filter click handler to the inflated layout, and
 * undoes both on unbind. Each id must exist with the expected type, or the lookup fails, and
 * filter_tv calls handleFilter through a debouncing listener.
 */
package com.quanebex.track.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanebex.track.R;
import com.quanebex.track.widget.ClearEditText;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class AlarmMsgFragment_ViewBinding implements Unbinder {
  private AlarmMsgFragment target;

  private View filterTvView;

  @UiThread
  public AlarmMsgFragment_ViewBinding(final AlarmMsgFragment target, View source) {
    this.target = target;

    target.headerLl = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerLl'", LinearLayout.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.filter_et, "field 'searchEt'", ClearEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", LFRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.filter_tv, "method 'handleFilter'");
    filterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleFilter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmMsgFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLl = null;
    target.searchEt = null;
    target.mRecyclerView = null;

    // Dropping the listener releases the fragment reference held by its anonymous class.
    filterTvView.setOnClickListener(null);
    filterTvView = null;
  }
}
