/*
 * Shows its image clipped to the largest circle centred in the view, with a radius of half the
 * shorter side; a 100×80 view gets a circle of radius 40 centred at (50, 40).
 */
package com.quanebex.track.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 描 述：圆形头像，图片按控件内切圆裁剪显示
 */
public class NiceImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore confine the circular clip to the superclass drawing, so anything drawn
        // on the canvas afterwards is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
