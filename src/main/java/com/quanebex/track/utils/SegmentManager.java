/*
 * Drives a toolbar layout with two title tabs, a sliding indicator view, a left back area and a
 * right image button, all found by id in the Toolbar given to the constructor. The instance is the
 * click listener for the left area, the right image and both tabs. onClick routes by view id: the
 * left area finishes the Activity and runs the left callback, the right image runs the right
 * callback, and the tabs call setSelected. setSelected first notifies the OnChangeListener, then
 * moves the slider and recolours the tabs. Most setters return this for chaining.
 */
package com.quanebex.track.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanebex.track.R;
import com.zalvoza.utils.common.DensityUtils;

public class SegmentManager implements View.OnClickListener {

    private Toolbar mToolbar;
    private ImageView mLeftImageView;
    private ImageView mRightImageView;
    private TextView mTab1;
    private TextView mTab2;

    private TextView mLeftTextView;
    private TextView mRightTextView;
    private Activity activity;

    private String[] titles;
    private OnClickListener onLeftClickListener;
    private OnClickListener onRightCLickListener;
    private RelativeLayout mLeftClickLayout;
    private View sliderView;
    private OnChangeListener onChangeListener;

    public SegmentManager(Toolbar toolbar) {
        this(null, toolbar);
    }

    public SegmentManager(Activity activity, Toolbar toolbar) {
        if (activity != null) {
            this.activity = activity;
        }
        // With a null toolbar every view field stays null, so the getters return null and the
        // guarded setters do nothing. setData and setSelected need the views and so require a
        // toolbar.
        if (toolbar != null) {
            mToolbar = toolbar;
            //实例化布局控件
            mLeftImageView = toolbar.findViewById(R.id.toolbar_left_iv);
            mRightImageView = toolbar.findViewById(R.id.toolbar_right_iv);
            //实例化滑块View
            sliderView = toolbar.findViewById(R.id.slider);
            mTab1 = toolbar.findViewById(R.id.title_tab_1);
            mTab2 = toolbar.findViewById(R.id.title_tab_2);
            //实例化左侧和右侧textView
            mLeftTextView = toolbar.findViewById(R.id.toolbar_left_tv);
            mRightTextView = toolbar.findViewById(R.id.toolbar_right_tv);
            mLeftClickLayout = toolbar.findViewById(R.id.toolbar_left_rl);
            //初始化点击事件
            mLeftClickLayout.setOnClickListener(this);
            mRightImageView.setOnClickListener(this);
            mTab1.setOnClickListener(this);
            mTab2.setOnClickListener(this);
        }
    }

    /**
     * Expects at least two entries: index 0 labels the first tab and index 1 the second.
     */
    public SegmentManager setData(String[] titles) {
        this.titles = titles;
        this.mTab1.setText(titles[0]);
        this.mTab2.setText(titles[1]);
        return this;
    }


    /**
     * 选中工具条指定位置的标签
     *
     * @param current
     */
    public void setSelected(int current) {

        // Fires first, with the raw value, on every call, including a click on the tab already
        // chosen.
        if (onChangeListener != null) {
            onChangeListener.change(current);
        }

        Context context = sliderView.getContext();
        // Only 1 selects the second position; any other value, such as the 0 sent by the first
        // tab, takes the else branch. For 1 the slider gets a 75dp left margin, the first tab gets
        // #4286FF and the second gets white. Otherwise the 75dp goes to the right margin and the
        // colours swap.
        if (current == 1) {
            setMargins(sliderView, DensityUtils.dp2px(context, 75), 0, 0, 0);
            mTab1.setTextColor(Color.parseColor("#4286FF"));
            mTab2.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            setMargins(sliderView, 0, 0, DensityUtils.dp2px(context, 75), 0);
            mTab1.setTextColor(context.getResources().getColor(R.color.white));
            mTab2.setTextColor(Color.parseColor("#4286FF"));
        }

    }

    public void setMargins(View v, int l, int t, int r, int b) {
        // Only applies when the view's layout params support margins; otherwise nothing changes.
        // requestLayout makes the new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v
                    .getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }


    public Toolbar getToolbar() {
        return mToolbar;
    }

    public ImageView getLeftImageView() {
        return mLeftImageView;
    }

    public ImageView getRightImageView() {
        return mRightImageView;
    }

    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    /**
     * 设置背景颜色
     *
     * @param color
     */
    public SegmentManager setBackground(int color) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(color);
        }
        return this;
    }

    /**
     * 设置背景
     *
     * @param drawable
     */
    public SegmentManager setBackground(Drawable drawable) {
        if (mToolbar != null) {
            mToolbar.setBackground(drawable);
        }
        return this;
    }

    /**
     * 设置右侧图片菜单
     *
     * @param res
     * @param onRightCLickListener
     */
    public SegmentManager setRightImageView(int res, OnClickListener onRightCLickListener) {
        // Shows the image and stores the callback onClick runs for it, in the same field that
        // setOnRightClickListener writes, so the last call wins.
        if (mRightImageView != null) {
            mRightImageView.setVisibility(View.VISIBLE);
            mRightImageView.setImageResource(res);
            this.onRightCLickListener = onRightCLickListener;
        }
        return this;
    }


    /**
     * 设置是否显示工具条上的Icon
     *
     * @param showIcon
     */
    public SegmentManager showBackIcon(boolean showIcon) {
        if (mLeftImageView != null) {
            showBackIcon(showIcon, R.drawable.ic_back);
        }
        return this;
    }

    /**
     * 设置是否显示工具条上的Icon
     * 并使用传入的drawable
     *
     * @param showIcon
     * @param icon
     */
    public SegmentManager showBackIcon(boolean showIcon, int icon) {
        if (mLeftImageView != null) {
            // The icon is set even when it is hidden; GONE also frees its layout space.
            mLeftImageView.setImageResource(icon);
            if (showIcon) {
                mLeftImageView.setVisibility(View.VISIBLE);
            } else {
                mLeftImageView.setVisibility(View.GONE);
            }
        }
        return this;
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_right_iv:
                if (onRightCLickListener != null) {
                    onRightCLickListener.onClick();
                }
                break;
            case R.id.toolbar_left_rl:
                // The Activity is finished before the left callback runs.
                if (activity != null) {
                    activity.finish();
                }
                if (onLeftClickListener != null) {
                    onLeftClickListener.onClick();
                }
                break;
            case R.id.title_tab_1:
                // Tab clicks go through setSelected, so they also notify the change listener.
                setSelected(0);
                break;
            case R.id.title_tab_2:
                setSelected(1);
                break;
        }
    }

    public interface OnClickListener {
        void onClick();
    }

    /**
     * Receives the value given to setSelected: 0 or 1 from tab clicks, or any value a caller
     * passes.
     */
    public interface OnChangeListener {
        void change(int current);
    }

    public void setOnLeftClickListener(OnClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(OnClickListener onRightCLickListener) {
        this.onRightCLickListener = onRightCLickListener;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }
}
