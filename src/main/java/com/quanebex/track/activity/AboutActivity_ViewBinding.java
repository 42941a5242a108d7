/*
 * Butter Knife binder that fills AboutActivity's toolbar, version and notice fields from a view
 * tree and wires a tap on the notice to moveToPrivacyProtocol. The one-argument constructor
 * searches the activity window's decor view. Each lookup requires the view to exist with the
 * stated type. unbind clears the fields and the click listener and may run only once.
 */
package com.quanebex.track.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanebex.track.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View announceView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.app_version_tv, "field 'versionTv'", TextView.class);
    View view;
    // The notice view serves both as a field and as a click target, so it is found once and kept
    // in announceView, letting unbind detach the same listener it attaches here.
    view = Utils.findRequiredView(source, R.id.announce_tv, "field 'announceTv' and method 'moveToPrivacyProtocol'");
    target.announceTv = Utils.castView(view, R.id.announce_tv, "field 'announceTv'", TextView.class);
    announceView = view;
    // The debouncing listener keeps quick repeated taps from each starting the privacy screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToPrivacyProtocol();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.versionTv = null;
    target.announceTv = null;

    announceView.setOnClickListener(null);
    announceView = null;
  }
}
