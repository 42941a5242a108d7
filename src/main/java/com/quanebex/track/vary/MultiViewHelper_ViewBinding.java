/*
 * Binds MultiViewHelper's image, message and button fields by looking up the img, msg and opt_btn
 * views in the given source view, and fails if any of them is missing or has the wrong type.
 * unbind clears those fields and the stored target.
 */
package com.quanebex.track.vary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanebex.track.R;

public class MultiViewHelper_ViewBinding implements Unbinder {
  private MultiViewHelper target;

  @UiThread
  public MultiViewHelper_ViewBinding(MultiViewHelper target, View source) {
    this.target = target;

    target.imgIv = Utils.findRequiredViewAsType(source, R.id.img, "field 'imgIv'", ImageView.class);
    target.msgTv = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msgTv'", TextView.class);
    target.optBtn = Utils.findRequiredViewAsType(source, R.id.opt_btn, "field 'optBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiViewHelper target = this.target;
    // target is set to null on the first unbind, so a second call fails here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIv = null;
    target.msgTv = null;
    target.optBtn = null;
  }
}
