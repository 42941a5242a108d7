/*
 * Wraps an Android Dialog showing a title, a message and left/right buttons. The constructor only
 * reads the default display; builder() must run next, because it inflates the layout, binds the
 * views and creates the dialog that setTitle, setMsg, setCancelable, show and dismiss use. Button
 * texts and listeners are only stored, and are applied when show() runs, so they must be set
 * before it. Either button closes the dialog before calling its listener.
 */
package com.zalvoza.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvoza.ui.R;

/**
 * Title : AlertBaseDialog
 * Description : 带有标题，内容，左右两个按钮
 */
public class AlertBaseDialog {
    private Context context;
    /**
     * Read only in builder(), for its width.
     */
    private Display display;

    private Dialog dialog;

    private boolean showTitle = true;

    private TextView titleTv;
    private TextView msgTv;
    private TextView leftBtn;
    private TextView rightBtn;

    private OnRightClickListener onRightClickListener;
    private OnLeftClickListener onLeftClickListener;

    /**
     * Applied only in show(); null or empty means the default string resource.
     */
    private String leftBtnText, rightBtnText;
    private String title, msg;

    public AlertBaseDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public AlertBaseDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_alert_dialog, null);

        // The minimum width is seven twelfths of the display width in integer math, so a
        // 1080-pixel screen gives 7560 / 12 = 630.
        view.setMinimumWidth(display.getWidth() * 7 / 12);

        initView(view);

        // The dialog is created after the views are bound, so the setters that use them work as
        // soon as builder() returns.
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
    }

    public AlertBaseDialog setTitle(CharSequence title) {
        titleTv.setText(title);
        return this;
    }

    public AlertBaseDialog setMsg(CharSequence msg) {
        msgTv.setText(msg);
        return this;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public AlertBaseDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertBaseDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertBaseDialog setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
        return this;
    }

    public AlertBaseDialog setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
        return this;
    }

    public void show() {
        // While the dialog is visible, show() does nothing, so texts or listeners changed then
        // take effect only on the next show().
        if (!dialog.isShowing()) {

            // Null or empty custom text falls back to the cancle or confirm string resources.
            leftBtn.setText(TextUtils.isEmpty(leftBtnText) ? context.getString(R.string.cancle)
                    : leftBtnText);
            rightBtn.setText(TextUtils.isEmpty(rightBtnText) ? context.getString(R.string.confirm)
                    : rightBtnText);

            leftBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, so the listener runs with it already closed,
                    // and a null listener still closes it.
                    dismiss();
                    if (onLeftClickListener != null) {
                        onLeftClickListener.onClick();
                    }
                }
            });
            rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onRightClickListener != null) {
                        onRightClickListener.onClick();
                    }
                }
            });
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Dismisses if visible, then drops the dialog; show(), dismiss() and the dialog setters need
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


    /**
     * Callback for the left button, called after the dialog is dismissed.
     */
    public interface OnLeftClickListener {
        void onClick();
    }

    public interface OnRightClickListener {
        void onClick();
    }
}
