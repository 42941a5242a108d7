/*
 * Displays text with a narrow no-break space after each character, except between two ASCII
 * letters, so Latin words stay joined while other characters are spread apart. setText keeps the
 * caller's text in mOriginText and renders the spaced copy. getText returns the unspaced text, and
 * setSpacing re-renders with a new width for the inserted spaces.
 */
package com.quanebex.track.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewSpace extends TextView {

    public TextViewSpace(Context context) {
        super(context);
    }

    public TextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewSpace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds the default spacing 0, which applySpacing turns into a 0.1 scale.
     */
    public class Spacing {
        public static final float NORMAL = 0f;
    }

    // Custom (允许修改间距的)属性
    private float mSpacing = Spacing.NORMAL;
    // TextView原本的text内容 (no initializer: it would clear what TextView's constructor set)
    private CharSequence mOriginText;

    public float getSpacing() {
        return mSpacing;
    }

    /**
     * Takes effect at once by rebuilding the displayed text from mOriginText.
     */
    public void setSpacing(float mSpacing) {
        this.mSpacing = mSpacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mOriginText = text;
        applySpacing();
    }

    /**
     * 重写getText()方法，返回未插入间隔的原始文本
     */
    @Override
    public CharSequence getText() {
        return mOriginText;
    }

    /**
     * Copies characters one by one, so spans on the original text are not kept. For example, "ab1"
     * becomes a, b, no-break space, 1, because only the pair b and 1 is not two letters.
     */
    private void applySpacing() {
        if (mOriginText == null)
            return;

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mOriginText.length(); i++) {
            builder.append(mOriginText.charAt(i));
            if (i + 1 < mOriginText.length() && !(isEnglish("" + mOriginText.charAt(i)) && isEnglish("" + mOriginText.charAt(i + 1)))) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            // Only the inserted spaces are narrowed. The scale is (spacing + 1) / 10, so 0 gives 0.1.
            for (int i = 1; i < builder.toString().length(); i++) {
                // Index 0 is always an original character, so the scan starts at 1. Spacing 9
                // gives a scale of 1.0, a full-width space.
                if (builder.charAt(i) == '\u00A0') {
                    finalText.setSpan(new ScaleXSpan((mSpacing + 1) / 10), i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

    /**
     * Matches zero or more ASCII letters, so for the one-character strings passed here it is true
     * only for a to z and A to Z. Digits and accented letters count as not English.
     */
    public static boolean isEnglish(String str) {
        return str.matches("^[a-zA-Z]*");
    }

}
