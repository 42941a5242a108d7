/*
 * Attaches and detaches the eight text views of a HistoryInstructionAdapter.HistoryHolder row for
 * ButterKnife. The constructor finds each view by id in the row's root and stores it in the
 * holder. unbind nulls them all and can run once.
 */
package com.quanebex.track.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanebex.track.R;

public class HistoryInstructionAdapter$HistoryHolder_ViewBinding implements Unbinder {
  private HistoryInstructionAdapter.HistoryHolder target;

  @UiThread
  public HistoryInstructionAdapter$HistoryHolder_ViewBinding(HistoryInstructionAdapter.HistoryHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is absent or the view is not a
    // TextView, so layout_history_item must define all eight ids.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.imeiTv = Utils.findRequiredViewAsType(source, R.id.imei, "field 'imeiTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTv'", TextView.class);
    target.sendTv = Utils.findRequiredViewAsType(source, R.id.send, "field 'sendTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusTv'", TextView.class);
    target.styleTv = Utils.findRequiredViewAsType(source, R.id.style, "field 'styleTv'", TextView.class);
    target.responseMsgTv = Utils.findRequiredViewAsType(source, R.id.response_msg, "field 'responseMsgTv'", TextView.class);
    target.responseTimeTv = Utils.findRequiredViewAsType(source, R.id.response_time, "field 'responseTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryInstructionAdapter.HistoryHolder target = this.target;
    // Clearing target before the fields are nulled means a repeated unbind throws rather than
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the holder's references to the row's views.
    target.nameTv = null;
    target.imeiTv = null;
    target.timeTv = null;
    target.sendTv = null;
    target.statusTv = null;
    target.styleTv = null;
    target.responseMsgTv = null;
    target.responseTimeTv = null;
  }
}
