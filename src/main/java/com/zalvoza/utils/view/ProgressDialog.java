/*
 * Dialog built in code: a vertical, centred layout with 16 dp padding that holds a spinner and a
 * tip line. The tip line stays hidden until setTips gives it non-empty text.
 */
package com.zalvoza.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 描 述：加载框，转圈加一行提示文字
 */
public class ProgressDialog extends Dialog {

    private final TextView tipsTv;

    public ProgressDialog(Context context) {
        super(context);
        // The back key and taps outside do not dismiss it, so the caller must dismiss it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tipsTv = new TextView(context);
        tipsTv.setVisibility(View.GONE);
        layout.addView(tipsTv);
        setContentView(layout);
    }

    public void setTips(String tips) {
        tipsTv.setText(tips);
        // null or an empty string hides the tip line, leaving only the spinner.
        tipsTv.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
    }
}
