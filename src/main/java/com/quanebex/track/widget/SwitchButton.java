/*
 * Draws an on/off switch as a rounded track with a white knob at the left when off and at the
 * right when on. A click never changes the state: the listener receives the state from before the
 * click, and the caller decides whether to call setChecked or toggle, which store the flag and
 * redraw.
 */
package com.quanebex.track.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描 述：开关按钮。点击不改变状态，只把点击前的状态交给 OnClickListener，由调用方决定是否切换
 */
public class SwitchButton extends View {

    /**
     * This is not View.OnClickListener; it passes the view and its still-unchanged checked flag.
     */
    public interface OnClickListener {
        void onClick(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps the listener in a plain View click listener, so checked is read at click time, not
     * when the listener is set. The listener must not be null, because it is called directly on
     * every click.
     */
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(SwitchButton.this, checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void toggle() {
        setChecked(!checked);
    }

    /**
     * @param animate 本控件没有动画，与 toggle() 相同
     */
    public void toggle(boolean animate) {
        toggle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48×28 dp, and resolveSize keeps, shrinks or replaces it according to
        // the parent's spec.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec), resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The knob radius is 3 px less than half the height; at a height of 28 px the knob has
        // radius 11 and its centre sits 14 px from the left or right edge.
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(checked ? Color.parseColor("#3D93FB") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? getWidth() - radius : radius, radius, radius - 3, paint);
    }
}
