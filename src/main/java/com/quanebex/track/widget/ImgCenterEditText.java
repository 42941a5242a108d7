/*
 * An EditText that, while its text is empty, shifts the whole drawing to the right so the left
 * icon and the hint appear centred. Once text is entered it draws normally.
 */
package com.quanebex.track.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 描 述：搜索输入框，未输入时左侧图标和提示文字一起居中显示，输入后靠左
 */
public class ImgCenterEditText extends AppCompatEditText {

    public ImgCenterEditText(Context context) {
        super(context);
    }

    public ImgCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImgCenterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (TextUtils.isEmpty(getText()) && left != null && getHint() != null) {
            // 图标 + 间距 + 提示文字 的总宽度，整体平移到中间
            float contentWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding()
                    + getPaint().measureText(getHint().toString());
            // Example: width 300, padding 10 on each side and content 120 give (280 - 120) / 2 =
            // 80 px.
            float offset = (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2;
            // When the content is wider than the space, offset is negative and no shift is made,
            // so the content is never pushed past the left edge.
            if (offset > 0) {
                canvas.translate(offset, 0);
            }
        }
        super.onDraw(canvas);
    }
}
