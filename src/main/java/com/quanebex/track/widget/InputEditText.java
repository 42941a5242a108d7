/*
 * A vertical LinearLayout that inflates an inner EditText and passes calls through to it. It reads
 * the hint from the InputEdit styleable and android:inputType from the raw XML attributes. Callers
 * read trimmed text, set text, request focus and listen for changes through this wrapper rather
 * than through the EditText.
 */
package com.quanebex.track.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanebex.track.R;

/**
 * 描 述：登录输入框，EditText 加下划线；提示文字取 InputEdit 属性，android:inputType 交给内部的 EditText
 */
public class InputEditText extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private EditText editText;

    public InputEditText(Context context) {
        super(context);
        init(context, null);
    }

    public InputEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InputEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout as a child, so the EditText is found
        // inside this view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_input_edit, this);
        editText = view.findViewById(R.id.input_et);

        if (attrs != null) {
            TypedArray editStyle = context.obtainStyledAttributes(attrs, R.styleable.InputEdit);
            editText.setHint(editStyle.getString(R.styleable.InputEdit_inputHint));
            editStyle.recycle();
            // The value is read straight from the android namespace; when the attribute is absent,
            // TYPE_CLASS_TEXT is used. A view built in code without attrs keeps the input type
            // from the layout.
            editText.setInputType(attrs.getAttributeIntValue(ANDROID_NS, "inputType", InputType.TYPE_CLASS_TEXT));
        }
    }

    /**
     * @return 去掉首尾空白的输入内容，没有输入时为 ""
     */
    public String getText() {
        // Example: "  abc " returns "abc", and input made only of spaces returns "".
        return TextUtils.isEmpty(editText.getText().toString()) ? "" : editText.getText().toString().trim();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void requestInputFocus() {
        // Both focus flags are enabled before requesting focus because requestFocus fails on a
        // view that cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * 每次输入变化时回调当前内容
     */
    public void setOnTextChanged(final OnTextChangedListener listener) {
        // Each call adds another watcher, so calling this twice makes every edit notify both
        // listeners.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener gets the whole text after each edit, untrimmed.
                listener.change(s.toString());
            }
        });
    }

    public interface OnTextChangedListener {
        void change(String s);
    }
}
