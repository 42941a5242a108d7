/*
 * Connects the fragment's layout to its fields and click handler. The constructor looks up six
 * views in the given root and stores them in the fragment. Clicks on the recall, check-fence and
 * save views go to handleEvent through a listener that ignores rapid repeat clicks. unbind
 * reverses this, nulling the fragment's fields and detaching the listeners, and may run once.
 */
package com.quanebex.track.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanebex.track.R;

public class ElectricFenceGoogleFragment_ViewBinding implements Unbinder {
  private ElectricFenceGoogleFragment target;

  private View recallIvView;

  private View checkFenceBtnView;

  private View saveBtnView;

  /**
   * Each lookup throws if the id is missing from the layout or has the wrong type, so the layout
   * must contain all six ids.
   */
  @UiThread
  public ElectricFenceGoogleFragment_ViewBinding(final ElectricFenceGoogleFragment target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.radiusTv = Utils.findRequiredViewAsType(source, R.id.radius_tv, "field 'radiusTv'", TextView.class);
    target.circleTopLl = Utils.findRequiredViewAsType(source, R.id.circle_top_ll, "field 'circleTopLl'", LinearLayout.class);
    target.polygonTv = Utils.findRequiredViewAsType(source, R.id.polygon_tv, "field 'polygonTv'", TextView.class);
    // recall_iv is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.recall_iv, "field 'recallIv' and method 'handleEvent'");
    target.recallIv = Utils.castView(view, R.id.recall_iv, "field 'recallIv'", ImageView.class);
    recallIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_fence_btn, "method 'handleEvent'");
    checkFenceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'handleEvent'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectricFenceGoogleFragment target = this.target;
    // A second call finds target null and throws, so each binding may be undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSeekBar = null;
    target.radiusTv = null;
    target.circleTopLl = null;
    target.polygonTv = null;
    target.recallIv = null;

    // Removing the listeners means the views no longer hold a reference back to the fragment.
    recallIvView.setOnClickListener(null);
    recallIvView = null;
    checkFenceBtnView.setOnClickListener(null);
    checkFenceBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
