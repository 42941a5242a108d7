/*
 * Combines an EditText and a bottom line view, inflated from a layout, into one LinearLayout. It
 * adds an optional hint from XML, a line color that follows focus, and text access that trims
 * surrounding whitespace. Every constructor runs init, so the child views exist before any public
 * method is used, and edits reach callers through OnTextChangedListener.
 */
package com.quanebex.track.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanebex.track.R;

public class VerifyCodeEditText extends LinearLayout implements View.OnFocusChangeListener {

    private EditText editText;
    private View bottomLine;
    private String hintValue;

    public VerifyCodeEditText(Context context) {
        super(context);
        init(context, null);
    }

    public VerifyCodeEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VerifyCodeEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflating with this as the root attaches the layout's views directly to this LinearLayout.
     * The hint is read from the InputEdit styleable only when attributes are given, so instances
     * created in code start without one.
     */
    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_input_verify_code, this);

        editText = view.findViewById(R.id.input_editText);
        bottomLine = view.findViewById(R.id.input_line);

        if (attrs != null) {
            TypedArray editStyle = context.obtainStyledAttributes(attrs, R.styleable.InputEdit);
            hintValue = editStyle.getString(R.styleable.InputEdit_inputHint);
            editStyle.recycle();
        }

        // An absent or empty hint attribute leaves the EditText's own hint as it is.
        if (!TextUtils.isEmpty(hintValue)) {
            setHint(hintValue);
        }

        editText.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Runs on focus changes of the inner EditText, not of this layout.
        if (hasFocus)
            bottomLine.setBackgroundColor(getResources().getColor(R.color.login_edit_bottom_line_selected));
        else
            bottomLine.setBackgroundColor(getResources().getColor(R.color.login_edit_bottom_line_unselected));

    }

    public void setHint(CharSequence value) {
        SpannableString ss = new SpannableString(value);
        // The true argument makes the size 15 dp, so the hint keeps that size whatever the
        // EditText's text size is.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    public String getText() {
        // Empty input gives an empty string; otherwise the text is trimmed, so input of only
        // spaces also comes back as an empty string.
        return TextUtils.isEmpty(editText.getText().toString()) ? "" : editText.getText().toString().trim();
    }

    public void setOnTextChanged(final OnTextChangedListener listener) {
        // Each call adds another watcher rather than replacing the earlier one. After every edit
        // the listener gets the full, untrimmed text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.change(s.toString());
            }
        });
    }

    public void clearInputFocus() {
        editText.clearFocus();
    }

    public void requestInputFocus() {
        // Making the EditText focusable, also in touch mode, before requestFocus lets the request
        // succeed even if focus had been turned off on it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    public interface OnTextChangedListener {
        void change(String value);
    }
}
