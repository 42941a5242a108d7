/*
 * Draws a ring chart: a filled inner circle, a ring of up to three coloured arcs that start at 12
 * o'clock and run clockwise, and two centred lines of text (a grey title above the centre and a
 * black number below it). setDevInfo and setOnlieDevInfo store the percentages and text in fields
 * and call invalidate. onDraw then reads those fields together with mBounds, the arc rectangle
 * that onSizeChanged builds, so a size change must happen before the first draw. The measuring
 * code keeps the content square when only one dimension is fixed exactly.
 */
package com.quanebex.track.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.quanebex.track.R;

import java.util.Locale;

public class RingChartView extends View {

    /**
     * mSkinPaint is one stroke paint shared by all three arcs; onDraw recolours it before each
     * arc, so after a draw it holds the last segment's colour.
     */
    private Paint mSkinPaint;
    private TextPaint mTextPaint;
    private Paint mHeartPaint;

    private int mTextColor = Color.BLACK;
    private int mHeartColor = Color.WHITE;
    /**
     * The ring colours in drawing order: mSkinColor for the first segment, mSkin1Color for the
     * second and mSkin2Color for the remainder.
     */
    private int mSkinColor = 0xffffc841; // #ffc841
    private int mSkin1Color = 0xff1dd751; // #1dd751
    private int mSkin2Color = 0xff3d93fb; // #3d93fb



    /**
     * Both values are percentages of the full circle. The default of 50 with mPercent2 at 0 draws
     * two 180-degree halves before any data is set.
     */
    private float mPercent = 50;// 百分比
    private float mPercent2;// 百分比2
    /**
     * The width is in dp and is converted with dipToPx, both for the stroke width and for the
     * inset of mBounds.
     */
    private float mStrokeWidth = 21;// 外环宽度

    private int titleFontSize = 15;// 标题字体大小(sp)
    private int numFontSize = 27;// 内容字体大小(sp)
    private RectF mBounds;
    String titleText = "-";// 文字
    String numText = "-";// 内容

    public RingChartView(Context context){
        super(context);
        initPaint();
    }

    public RingChartView(Context context, AttributeSet attrs){
        super(context, attrs);
        initPaint();
    }

    public RingChartView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * Each call creates the paints anew and picks the title size from the default locale's
     * language at that moment.
     */
    public void initPaint() {
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mHeartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHeartPaint.setColor(mHeartColor);
        mHeartPaint.setStyle(Paint.Style.FILL);
        mSkinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSkinPaint.setStyle(Paint.Style.STROKE);
        mSkinPaint.setColor(mSkinColor);
        // 判断中英文，切换相应大小
        if ("zh".equals(Locale.getDefault().getLanguage())) {// 中文
            titleFontSize = 15;// 自适应不显示问题
        } else {// 其他语言
            titleFontSize = 14;// 自适应不显示问题
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int radius;
        int centerX = (w + getPaddingLeft() - getPaddingRight()) / 2;
        int centerY = (h + getPaddingTop() - getPaddingBottom()) / 2;
        // The radius reaches the nearest padded edge. mBounds is inset by one stroke width, so the
        // stroke, which extends half its width on each side of the arc path, ends half a stroke
        // inside the padding.
        radius = Math.min(centerX - getPaddingLeft(), centerY - getPaddingTop());
        mSkinPaint.setStrokeWidth(dipToPx(mStrokeWidth));
        mBounds = new RectF(centerX - radius + dipToPx(mStrokeWidth), centerY - radius + dipToPx(mStrokeWidth), centerX + radius - dipToPx(mStrokeWidth), centerY + radius - dipToPx(mStrokeWidth));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int radius;
        int centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        int centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;
        // This radius equals the radius of the arc path in mBounds, so the arcs drawn afterwards
        // paint over the outer half of this filled circle.
        radius = Math.min(centerX - getPaddingLeft() - dipToPx(mStrokeWidth), centerY - getPaddingTop() - dipToPx(mStrokeWidth));

        canvas.drawCircle(centerX, centerY, radius, mHeartPaint);

        float sweep_angle_1 = 0;
        float sweep_angle_2 = 0;
        float sweep_angle_3 = 0;
        // A negative mPercent skips the whole ring. Example: mPercent 50 and mPercent2 25 give a
        // first arc of 180 degrees starting at -90, a second of 90 degrees starting at 90, and a
        // third of 90 degrees starting at 180.
        if(Float.compare(mPercent,0f)>=0){
            //如果使用顺时针，应该是正数。
            sweep_angle_1 = mPercent / 100 * 360;
            mSkinPaint.setColor(mSkinColor);
            canvas.drawArc(mBounds, -90, sweep_angle_1, false, mSkinPaint);
            if(mPercent2>0){
                mSkinPaint.setColor(mSkin1Color);
                sweep_angle_2 = mPercent2/100*360;
                canvas.drawArc(mBounds, -90+sweep_angle_1, sweep_angle_2, false, mSkinPaint);
            }

            mSkinPaint.setColor(mSkin2Color);
            // The third arc takes whatever angle is left, so the three arcs together close the
            // circle.
            sweep_angle_3 = 360-sweep_angle_1-sweep_angle_2;
            canvas.drawArc(mBounds, -90+sweep_angle_1+sweep_angle_2,sweep_angle_3, false, mSkinPaint);
        }

        mTextPaint.setTextSize(spToPx(titleFontSize));
        // With left alignment, shifting x left by half the measured width centres the text. The
        // title baseline sits half a line height above the centre and the number's baseline a full
        // line height below it.
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float titleWidth = mTextPaint.measureText(titleText, 0, titleText.length());
        Paint.FontMetrics titleFontMetrics = mTextPaint.getFontMetrics();
        int titleHeight = (int) Math.ceil(titleFontMetrics.descent - titleFontMetrics.ascent);
        mTextPaint.setColor(Color.parseColor("#838A93"));
        canvas.drawText(titleText, centerX - titleWidth / 2.0f, centerY - titleHeight / 2.0f, mTextPaint);

        mTextPaint.setTextSize(spToPx(numFontSize));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float numWidth = mTextPaint.measureText(numText, 0, numText.length());
        Paint.FontMetrics numFontMetrics = mTextPaint.getFontMetrics();
        int numHeight = (int) Math.ceil(numFontMetrics.descent - numFontMetrics.ascent);
        mTextPaint.setColor(Color.parseColor("#000000"));
        canvas.drawText(numText, centerX - numWidth / 2.0f, (centerY + numHeight),
                mTextPaint);
    }

    /**
     * 设备在离线的信息
     * @param offline 离线数量
     * @param online 在线数量
     */
    public void setDevInfo(int offline,int online){

        // Example: offline 1, online 3 gives a total of 4 and mPercent 75, a 270-degree first arc.
        // mPercent2 is not touched here, so onDraw uses whatever value setOnlieDevInfo last
        // stored.
        titleText = getResources().getString(R.string.total_dev_count_1);
        int total = offline+online;
        numText=Integer.toString(total);
        if(offline==0&&online==0){
            mPercent = 50f;
        }else {
            mPercent = (online*1.0f)*100 / total;
        }

        invalidate();
    }

    /**
     * 设备在线的信息
     * @param offline 离线
     * @param online 在线
     * @param idle 空闲
     */
    public void setOnlieDevInfo(int offline,int online,int idle){
        // Example: offline 2, online 5, idle 3 gives a total of 10, mPercent 50 and mPercent2 30,
        // leaving 20 percent (72 degrees) for the offline arc. With a total of zero, 33 and 34
        // split the ring into near-equal thirds.
        titleText = getResources().getString(R.string.total_online_dev_count);
        int total = offline+online+idle;
        numText=Integer.toString(total);
        if(total==0){
            mPercent = 33f;
            mPercent2 = 34f;
        }else {
            mPercent = (online*1.0f)*100 / total;
            mPercent2 = (idle*1.0f)*100 / total;
        }
        invalidate();
    }

    /** 测量宽高 **/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dimension is measured with both specs so that one exact size can drive the other.
        int width = measureWidth(widthMeasureSpec, heightMeasureSpec);
        int height = measureHeight(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**  显示宽 **/
    private int measureWidth(int widthMeasureSpec, int heightMeasureSpec) {
        int result;
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec)
                - getPaddingTop() - getPaddingBottom();
        if (specSizeHeight < 0)
            specSizeHeight = 0;
        if (specModeWidth == MeasureSpec.EXACTLY) {
            result = specSizeWidth;
        } else {
            // Example: a wrap-content width with an exact height of 300 and vertical padding of 20
            // gives 280 plus the horizontal padding. An AT_MOST width then caps that value.
            if (specModeHeight == MeasureSpec.EXACTLY)
                result = specSizeHeight + getPaddingLeft() + getPaddingRight();
            else
                result = getPaddingLeft() + getPaddingRight()
                        + getSuggestedMinimumWidth();
            if (specModeWidth == MeasureSpec.AT_MOST)
                result = Math.min(result, specSizeWidth);
        }
        return (int) Math.ceil(result);
    }

    /** 显示高 **/
    private int measureHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int result;
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        if (specSizeWidth < 0)
            specSizeWidth = 0;
        if (specModeHeight == MeasureSpec.EXACTLY)
            result = specSizeHeight;
        else {
            if (specModeWidth == MeasureSpec.EXACTLY)
                result = specSizeWidth + getPaddingTop() + getPaddingBottom();
            else
                result = getPaddingTop() + getPaddingBottom()
                        + getSuggestedMinimumHeight();
            if (specModeHeight == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSizeHeight);
            }
        }
        return (int) Math.ceil(result);
    }

    /**
     * sp转px
     */
    public float spToPx(int spValue) {
        // The result follows the user's font-scale setting as well as the screen density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                getResources().getDisplayMetrics());
    }

    /*
     * dp转换为px
     */
    public int dipToPx(float dipValue) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 21 dp at density
        // 2.75 gives 57.75 + 0.5 = 58.25, so 58.
        return (int) (dipValue * displayMetrics.density + 0.5f);
    }
}
