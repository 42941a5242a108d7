/*
 * Wraps an Android Dialog with a title, a message, a text input and left/right buttons, using its
 * own layout. builder() must follow construction, because it inflates the layout, binds the views
 * and creates the dialog that the setters, show and dismiss rely on. The hint is drawn at a fixed
 * 15dp size. Button texts and listeners are applied in show(). The left button closes the dialog
 * and then calls its listener. The right button passes the trimmed input and the open dialog to
 * its listener, which decides whether to close it. After showing, the input gets focus with the
 * cursor at its end.
 */
package com.zalvoza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvoza.ui.R;

/**
 * Title : AlertInputDialog2
 * Description :带输入内容的dialog
 */
public class AlertInputDialog2 {
    private Context context;
    private Display display;
    private Dialog dialog;

    private boolean showTitle = true;

    private TextView titleTv;
    private TextView msgTv;

    private EditText inputEt;
    private TextView leftBtn;
    private TextView rightBtn;

    private OnRightClickListener onRightClickListener;
    private OnLeftClickListener onLeftClickListener;

    private String leftBtnText, rightBtnText;
    private String title, msg;

    public AlertInputDialog2(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public AlertInputDialog2 builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_alert_input_dialog2, null);

        // Integer math: a 1080-pixel-wide display gives 1080 * 7 / 12 = 630 as the minimum content
        // width.
        view.setMinimumWidth(display.getWidth() * 7 / 12);

        initView(view);

        // The dialog is built only after the views are bound, so it holds the fully wired content
        // view.
        dialog = new Dialog(context, R.style.common_dialog_style);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        return this;
    }

    private void initView(View view) {
        titleTv = view.findViewById(R.id.alert_title_tv);
        msgTv = view.findViewById(R.id.alert_msg_tv);
        leftBtn = view.findViewById(R.id.alert_left_tv);
        rightBtn = view.findViewById(R.id.alert_right_tv);
        inputEt = view.findViewById(R.id.alert_input_et);
    }

    /**
     * 设置输入框的提示文本
     */
    public AlertInputDialog2 setHint(CharSequence hint) {
        // The whole hint gets an AbsoluteSizeSpan of 15, with true meaning device-independent
        // pixels, so the hint keeps that size whatever text size the input uses. The span runs
        // from 0 to the hint's length, and EXCLUSIVE_EXCLUSIVE keeps it from spreading to text
        // added at either edge.
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        inputEt.setHint(new SpannedString(ss));
        return this;
    }

    public AlertInputDialog2 setTitle(CharSequence title) {
        titleTv.setText(title);
        return this;
    }

    public AlertInputDialog2 setMsg(CharSequence msg) {
        msgTv.setText(msg);
        return this;
    }

    public String getInputValue() {
        // Trims surrounding whitespace, so "  7 " gives "7" and input of only spaces gives an
        // empty string.
        return inputEt.getText().toString().trim();
    }

    public AlertInputDialog2 setValue(CharSequence value) {
        inputEt.setText(value);
        return this;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public AlertInputDialog2 setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertInputDialog2 setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public AlertInputDialog2 setOnRightClickListener(
            OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
        return this;
    }

    public AlertInputDialog2 setOnLeftClickListener(
            OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
        return this;
    }

    public void show() {
        if (!dialog.isShowing()) {

            leftBtn.setText(TextUtils.isEmpty(leftBtnText) ? context.getString(R.string.cancle) : leftBtnText);
            // The right-button fallback here is the sure resource; the left button falls back to
            // cancle. Either is used when the custom text is null or empty.
            rightBtn.setText(TextUtils.isEmpty(rightBtnText) ? context.getString(R.string.sure) : rightBtnText);

            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closes first, then calls the listener, so the dialog closes even when no
                    // listener is set.
                    dismiss();
                    if (onLeftClickListener != null) {
                        onLeftClickListener.onClick();
                    }
                }
            });
            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //dismiss()由使用方控制
                    if (onRightClickListener != null) {
                        // The listener gets the dialog so it can dismiss it after checking the
                        // value; without a listener, tapping this button keeps the dialog open.
                        onRightClickListener.onClick(getInputValue(), dialog);
                    }

                }
            });

            dialog.show();

            // Focus is requested once the dialog is showing; both focusable flags must be on for
            // the request to succeed.
            inputEt.setFocusable(true);
            inputEt.setFocusableInTouchMode(true);
            inputEt.requestFocus();

            // Moves the cursor to the end of any prefilled value; for "hello" the index is 5.
            inputEt.setSelection(inputEt.getText().toString().length());
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Dismisses if visible, then releases the dialog; builder() must be called again before this
     * object can be used.
     */
    public void destroy() {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    public interface OnLeftClickListener {
        void onClick();
    }

    public interface OnRightClickListener {
        void onClick(String value, Dialog dialog);
    }
}
