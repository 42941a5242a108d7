/*
 * Binds CompanyAddActivity's views by id and routes clicks to its onViewClicked, then undoes both
 * in unbind. The constructor looks up each required view under a root view, stores it in the
 * activity's fields, and keeps the five clickable views in its own fields so unbind can detach
 * their listeners. unbind clears every field it set and may run only once per binding.
 */
package com.quanebex.track.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanebex.track.R;
import com.quanebex.track.widget.ClearEditText;

public class CompanyAddActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds it null and throws.
   */
  private CompanyAddActivity target;

  private View companyValueView;

  private View devValueView;

  private View cardValueView;

  private View scanView;

  private View saveView;

  @UiThread
  public CompanyAddActivity_ViewBinding(CompanyAddActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyAddActivity_ViewBinding(final CompanyAddActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the given description if the id is absent under source or,
    // for typed lookups, the view is of another class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    // Looked up once and used both as the activity's field and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_company_value, "field 'tvCompanyValue' and method 'onViewClicked'");
    target.tvCompanyValue = Utils.castView(view, R.id.tv_company_value, "field 'tvCompanyValue'", TextView.class);
    companyValueView = view;
    // All five clickable views route to onViewClicked, which dispatches by view id. The debouncing
    // listener drops a click that arrives right after one it already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMonthCard = Utils.findRequiredViewAsType(source, R.id.tv_month_card, "field 'tvMonthCard'", TextView.class);
    target.tvYearCard = Utils.findRequiredViewAsType(source, R.id.tv_year_card, "field 'tvYearCard'", TextView.class);
    target.tvLifeCard = Utils.findRequiredViewAsType(source, R.id.tv_life_card, "field 'tvLifeCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_dev_value, "field 'tvDevValue' and method 'onViewClicked'");
    target.tvDevValue = Utils.castView(view, R.id.tv_dev_value, "field 'tvDevValue'", TextView.class);
    devValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_value, "field 'tvCardValue' and method 'onViewClicked'");
    target.tvCardValue = Utils.castView(view, R.id.tv_card_value, "field 'tvCardValue'", TextView.class);
    cardValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_dev_number = Utils.findRequiredViewAsType(source, R.id.et_dev_number, "field 'et_dev_number'", ClearEditText.class);
    target.rlCountYear = Utils.findRequiredViewAsType(source, R.id.rl_count_year, "field 'rlCountYear'", RelativeLayout.class);
    target.etYear = Utils.findRequiredViewAsType(source, R.id.et_year, "field 'etYear'", EditText.class);
    target.ll_mouth = Utils.findRequiredViewAsType(source, R.id.ll_mouth, "field 'll_mouth'", LinearLayout.class);
    target.ll_year = Utils.findRequiredViewAsType(source, R.id.ll_year, "field 'll_year'", LinearLayout.class);
    target.ll_life = Utils.findRequiredViewAsType(source, R.id.ll_life, "field 'll_life'", LinearLayout.class);
    // Scan and save views are kept only here, for their listeners; the activity has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.tv_scan, "method 'onViewClicked'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyAddActivity target = this.target;
    // The first call clears target, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views.
    target.mToolbar = null;
    target.tvCompanyName = null;
    target.tvCompanyValue = null;
    target.tvName = null;
    target.tvMonthCard = null;
    target.tvYearCard = null;
    target.tvLifeCard = null;
    target.tvDevValue = null;
    target.tvCardValue = null;
    target.et_dev_number = null;
    target.rlCountYear = null;
    target.etYear = null;
    target.ll_mouth = null;
    target.ll_year = null;
    target.ll_life = null;

    // Each listener is detached before its view reference is dropped, so the views stop calling
    // into the activity.
    companyValueView.setOnClickListener(null);
    companyValueView = null;
    devValueView.setOnClickListener(null);
    devValueView = null;
    cardValueView.setOnClickListener(null);
    cardValueView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
