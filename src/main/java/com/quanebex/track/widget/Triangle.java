/*
 * Draws a filled light-grey triangle pointing down: it spans the view's width at the top, with its
 * tip at the bottom centre. onMeasure stores the size in mWidth and mHeight, which onDraw uses for
 * the path, and setColor repaints the triangle in another color.
 */
package com.quanebex.track.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class Triangle extends View {
    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private Path mPath;
    /**
     * Fallback size in dp, converted by dip2px when the parent does not give an exact size.
     */
    private static final int DEFAULT_WIDTH = 16;
    private static final int DEFAULT_HEIGHT = 16;

    public Triangle(Context context) {
        super(context);
        init();
    }

    public Triangle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Triangle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#E0E0E0"));
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Any mode other than EXACTLY, or a size of zero, falls back to the default, so
        // wrap_content gives 16dp whatever room the parent offers.
        if(mWidth == 0 || widthMode != MeasureSpec.EXACTLY){
            mWidth = dip2px(DEFAULT_WIDTH);
        }

        if(mHeight == 0 || heightMode != MeasureSpec.EXACTLY){
            mHeight = dip2px(DEFAULT_HEIGHT);
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Vertices are (0,0), (mWidth/2, mHeight) and (mWidth, 0); for a 44 by 44 px view the tip
        // is at (22, 44).
        mPath.moveTo(0,0);
        mPath.lineTo(mWidth/2,mHeight);
        mPath.lineTo(mWidth,0);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 16dp is 24.0 +
        // 0.5, which gives 24 px; at density 2.75 it gives 44 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setColor(int color) {
        // invalidate schedules onDraw, so the new color shows.
        mPaint.setColor(color);
        invalidate();
    }
}
