/*
 * An EditText that places a search icon on its left and a clear icon on its right as compound
 * drawables. updateIcons decides which icons are shown from needIcon, focus and text length. It
 * runs again on every change of focus or text. Taps are hit-tested against the padding areas that
 * hold these icons.
 */
package com.quanebex.track.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.quanebex.track.R;

/**
 * 描 述：带清除图标的输入框。获得焦点且有内容时右侧显示清除图标，点击清空并回调 OnClearClickListener；
 * setNeedIcon(true) 时左侧显示搜索图标，点击它或键盘的搜索键回调 OnActionClickListener
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;
    private Drawable actionDrawable;
    private boolean needIcon;
    private OnActionClickListener actionListener;
    private OnClearClickListener clearListener;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = getResources().getDrawable(R.drawable.ic_clear);
        // Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws with the bounds that are already set.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        actionDrawable = getResources().getDrawable(R.drawable.ic_search);
        actionDrawable.setBounds(0, 0, actionDrawable.getIntrinsicWidth(), actionDrawable.getIntrinsicHeight());
        setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && actionListener != null) {
                actionListener.onAction();
                // Returning true consumes the search action; other actions are left to the default
                // handling.
                return true;
            }
            return false;
        });
        updateIcons();
    }

    public void setNeedIcon(boolean needIcon) {
        this.needIcon = needIcon;
        if (needIcon) {
            setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            // Single-line mode lets the keyboard show the search action in place of a newline.
            setSingleLine();
        }
        updateIcons();
    }

    public void setActionListener(OnActionClickListener listener) {
        actionListener = listener;
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        clearListener = listener;
    }

    private void updateIcons() {
        boolean showClear = hasFocus() && length() > 0;
        // The array slots are left, top, right and bottom. onTouchEvent reads slots 0 and 2 to
        // know which icons are showing.
        setCompoundDrawables(needIcon ? actionDrawable : null, null, showClear ? clearDrawable : null, null);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcons();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 构造过程中也会回调，此时图标还没加载
        if (clearDrawable != null) updateIcons();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable[] drawables = getCompoundDrawables();
            // getTotalPaddingRight covers the drawable plus its padding, so this zone is the clear
            // icon's strip along the right edge.
            if (drawables[2] != null && event.getX() > getWidth() - getTotalPaddingRight()) {
                // Setting empty text runs onTextChanged, which hides the clear icon.
                setText("");
                if (clearListener != null) clearListener.onClick();
                // The tap is consumed and super is not called, so the cursor does not move when an
                // icon is tapped. The clear check runs first and wins if both zones match.
                return true;
            }
            if (drawables[0] != null && event.getX() < getTotalPaddingLeft()) {
                if (actionListener != null) actionListener.onAction();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnActionClickListener {
        void onAction();
    }

    public interface OnClearClickListener {
        void onClick();
    }
}
