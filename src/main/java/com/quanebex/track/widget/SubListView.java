/*
 * A ListView that measures every row at full height and never intercepts touches, so it can sit
 * inside another scrolling layout.
 */
package com.quanebex.track.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SubListView extends ListView {

	public SubListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SubListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
		// bits store the mode; under AT_MOST the ListView adds up all row heights.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	//不拦截touch事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
