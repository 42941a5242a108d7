/*
 * Wraps an Android Dialog with a title, a message, a text input and left/right buttons. builder()
 * must run after construction, because it inflates the layout, binds the views and creates the
 * dialog that the setters, show and dismiss use. Button texts and listeners are stored and applied
 * only in show(). The left button closes the dialog and then calls its listener. The right button
 * leaves the dialog open and passes the trimmed input and the dialog to its listener, so the
 * caller decides when to close it. After showing, show() focuses the input with the cursor at the
 * end.
 */
package com.zalvoza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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
 * Title : AlertInputDialog
 * Description :带输入内容的dialog
 */
public class AlertInputDialog {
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

    public AlertInputDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public AlertInputDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_alert_input_dialog, null);

        // Integer math: a 720-pixel-wide display gives 720 * 7 / 12 = 420 as the minimum content
        // width.
        view.setMinimumWidth(display.getWidth() * 7 / 12);

        initView(view);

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

    public AlertInputDialog setTitle(CharSequence title) {
        titleTv.setText(title);
        return this;
    }

    public AlertInputDialog setInputNumberType() {
        // Replaces the whole input type with the bare number class, so the keyboard offers digits,
        // with no sign or decimal flags.
        inputEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        return this;
    }


    /**
     * A length of zero or less changes nothing. A positive length replaces every existing filter
     * with one LengthFilter, so a second call drops the earlier limit.
     */
    public AlertInputDialog setInputLength(int length) {
        if (length > 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(length);
            inputEt.setFilters(filterArray);
        }

        return this;
    }

    public AlertInputDialog setMsg(CharSequence msg) {
        msgTv.setText(msg);

        return this;
    }

    public AlertInputDialog setHideMsg(boolean hide) {
        // GONE removes the message from the layout, so it takes no space, unlike INVISIBLE.
        msgTv.setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }

    public String getInputValue() {
        // Leading and trailing whitespace is trimmed, so "  42 " gives "42" and input of only
        // spaces gives an empty string.
        return inputEt.getText().toString().trim();
    }

    public AlertInputDialog setValue(CharSequence value) {
        inputEt.setText(value);
        return this;
    }

    public AlertInputDialog setHintValue(CharSequence hint) {
        inputEt.setHint(hint);
        return this;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public AlertInputDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertInputDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertInputDialog setOnRightClickListener(
            OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
        return this;
    }

    public AlertInputDialog setOnLeftClickListener(
            OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
        return this;
    }

    public void show() {
        if (!dialog.isShowing()) {

            // Null or empty custom text falls back to the cancle or confirm string resources.
            leftBtn.setText(TextUtils.isEmpty(leftBtnText) ? context.getString(R.string.cancle) : leftBtnText);
            rightBtn.setText(TextUtils.isEmpty(rightBtnText) ? context.getString(R.string.confirm) : rightBtnText);

            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs, and it closes even when no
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
                        // The dialog is handed over so the listener can check the value and
                        // dismiss it only when the value is acceptable; with no listener, this
                        // button leaves the dialog open.
                        onRightClickListener.onClick(getInputValue(), dialog);
                    }

                }
            });

            dialog.show();

            // Focus is requested after dialog.show(), once the input belongs to a visible window,
            // and both focusable flags are set so the request can succeed.
            inputEt.setFocusable(true);
            inputEt.setFocusableInTouchMode(true);
            inputEt.requestFocus();

            // Places the cursor after the last character; for prefilled "abc" the selection index
            // is 3.
            inputEt.setSelection(inputEt.getText().toString().length());
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Dismisses if visible, then drops the dialog; the setters, show() and dismiss() need
     * builder() again afterwards.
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

    /**
     * Receives the trimmed input and the still-open dialog; the listener must dismiss it to close
     * it.
     */
    public interface OnRightClickListener {
        void onClick(String value, Dialog dialog);
    }
}
