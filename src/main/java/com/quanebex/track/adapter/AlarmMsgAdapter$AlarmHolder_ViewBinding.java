/*
 * Attaches and detaches the seven views of an AlarmMsgAdapter.AlarmHolder row for ButterKnife. The
 * constructor looks each view up by id in the row's root and stores it in the matching holder
 * field. unbind later nulls those fields, and it can run once per binding.
 */
package com.quanebex.track.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanebex.track.R;

public class AlarmMsgAdapter$AlarmHolder_ViewBinding implements Unbinder {
  private AlarmMsgAdapter.AlarmHolder target;

  @UiThread
  public AlarmMsgAdapter$AlarmHolder_ViewBinding(AlarmMsgAdapter.AlarmHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row or the
    // view has a different type, so the row layout must hold all seven ids.
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.loactionTv = Utils.findRequiredViewAsType(source, R.id.loaction_tv, "field 'loactionTv'", TextView.class);
    target.contentKeyTv = Utils.findRequiredViewAsType(source, R.id.content_key_tv, "field 'contentKeyTv'", TextView.class);
    target.fenceNameLL = Utils.findRequiredViewAsType(source, R.id.fence_name_ll, "field 'fenceNameLL'", LinearLayout.class);
    target.fenceNameTv = Utils.findRequiredViewAsType(source, R.id.fence_name_tv, "field 'fenceNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmMsgAdapter.AlarmHolder target = this.target;
    // Dropping target before the fields are nulled makes a second unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the holder stop referencing the row's views.
    target.iconIv = null;
    target.titleTv = null;
    target.timeTv = null;
    target.loactionTv = null;
    target.contentKeyTv = null;
    target.fenceNameLL = null;
    target.fenceNameTv = null;
  }
}
