/*
 * Draws its text over a filled rounded rectangle with a small downward triangle centred beneath
 * it. The constructor reserves room for the triangle in the bottom padding, which keeps the text
 * inside the rectangle. onDraw paints the rectangle and the triangle with one shared paint, then
 * draws the text. setColor changes that paint and redraws.
 */
package com.quanebex.track.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 描 述：地图上的名称气泡，圆角背景加底部居中的小三角，背景颜色可设置
 */
public class MapBubbleTextView extends AppCompatTextView {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrowPath = new Path();
    private final RectF rect = new RectF();
    private int arrowHeight;

    public MapBubbleTextView(Context context) {
        this(context, null);
    }

    public MapBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // arrowHeight is the triangle's height, half its base width and also the corner radius; at
        // density 2 it is 12 px.
        arrowHeight = (int) (6 * density);
        int padding = (int) (6 * density);
        // 底部多留出三角的高度
        setPadding(padding, padding / 2, padding, padding / 2 + arrowHeight);
        setTextColor(Color.WHITE);
        bgPaint.setColor(Color.parseColor("#4286FF"));
    }

    public void setColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        // h is where the rectangle ends and the triangle begins: with a height of 60 and an
        // arrowHeight of 12, the rectangle spans 0 to 48 and the triangle's tip reaches 60.
        int h = getHeight() - arrowHeight;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, arrowHeight, arrowHeight, bgPaint);
        arrowPath.reset();
        arrowPath.moveTo(w / 2f - arrowHeight, h);
        arrowPath.lineTo(w / 2f + arrowHeight, h);
        arrowPath.lineTo(w / 2f, h + arrowHeight);
        arrowPath.close();
        canvas.drawPath(arrowPath, bgPaint);
        // The text is drawn last so it lies on top of the background.
        super.onDraw(canvas);
    }
}
