/*
 * A RelativeLayout with a rounded segment background that centres its children and keeps a title
 * array. createSlider builds a slider View 75 dp wide that fills this view's height, stores it in
 * slider and returns this so calls can be chained.
 */
package com.quanebex.track.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quanebex.track.R;
import com.zalvoza.utils.common.DensityUtils;

public class SegmentView extends RelativeLayout {

    private Context context;
    private int width;
    private int height;
    private View slider;
    private String[] titles;

    public SegmentView(Context context) {
        super(context);
        init(context);
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // The width is 75 dp converted to pixels through DensityUtils.dp2px, using the context
        // given to the constructor.
        width = DensityUtils.dp2px(this.context, 75f);
        // The slider fills this view's height; layout params are not set yet while constructing.
        height = ViewGroup.LayoutParams.MATCH_PARENT;
        setBackground(getResources().getDrawable(R.drawable.shape_segment_bg));
        setGravity(Gravity.CENTER);
    }

    public void setTitles(String[] titles){
        this.titles = titles;
    }

    public SegmentView createSlider(){
        // Each call replaces any slider made earlier with a new View.
        slider = new View(context);
        slider.setBackground(getResources().getDrawable(R.drawable.shape_segment_item_bg));
        // A new View has no layout params until it is attached, so they are made here.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        slider.setLayoutParams(layoutParams);
        return this;
    }

    private void addItems(){
        // The loop is entered only when titles is set and has at least two entries.
        if(null != titles && titles.length > 1){
            for(String title : titles){
            }
        }
    }

}
