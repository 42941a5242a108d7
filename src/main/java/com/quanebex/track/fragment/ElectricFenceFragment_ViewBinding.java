/*
 * Connects ElectricFenceFragment to its layout. The constructor looks up each bound view by id and
 * casts it into the fragment's fields. It also wires the recall, check-fence and save views to
 * handleEvent through DebouncingOnClickListener, which drops rapid repeat clicks. unbind reverses
 * this by nulling the fields and detaching the listeners, and it can run only once per binding.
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

import com.baidu.mapapi.map.MapView;
import com.quanebex.track.R;

public class ElectricFenceFragment_ViewBinding implements Unbinder {
  /**
   * A null target marks a binding that unbind has already undone.
   */
  private ElectricFenceFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners; check_fence_btn and
   * save_btn have no field on the fragment.
   */
  private View recallIvView;

  private View checkFenceBtnView;

  private View saveBtnView;

  @UiThread
  public ElectricFenceFragment_ViewBinding(final ElectricFenceFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type makes the lookup throw, naming the field in the
    // message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.radiusTv = Utils.findRequiredViewAsType(source, R.id.radius_tv, "field 'radiusTv'", TextView.class);
    target.circleTopLl = Utils.findRequiredViewAsType(source, R.id.circle_top_ll, "field 'circleTopLl'", LinearLayout.class);
    target.polygonTv = Utils.findRequiredViewAsType(source, R.id.polygon_tv, "field 'polygonTv'", TextView.class);
    // recall_iv is both a field and a click target, so it is found once, cast for the field and
    // given the listener.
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
    ElectricFenceFragment target = this.target;
    // A second unbind throws IllegalStateException instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mapView = null;
    target.mSeekBar = null;
    target.radiusTv = null;
    target.circleTopLl = null;
    target.polygonTv = null;
    target.recallIv = null;

    // Detaching the listeners stops clicks from reaching handleEvent on a fragment whose view
    // fields are now null.
    recallIvView.setOnClickListener(null);
    recallIvView = null;
    checkFenceBtnView.setOnClickListener(null);
    checkFenceBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
