/*
 * Wraps a toolbar layout with a title, a left back area and a right image button, all found by id
 * in the Toolbar given to the constructor. The instance listens for clicks on the left area and
 * the right image. onClick runs the matching OnClickListener and, for the left area, also finishes
 * the Activity if one was given. Setters check for null views, so an instance built with a null
 * toolbar leaves every view null and ignores them.
 */
package com.quanebex.track.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanebex.track.R;

public class ToolBarManager<T> implements View.OnClickListener {

    private Toolbar mToolbar;
    private ImageView mLeftImageView;
    private ImageView mRightImageView;

    private TextView mTitleTextView;
    private TextView mLeftTextView;
    private TextView mRightTextView;
    /**
     * Only set through the two-argument constructor; when present, a left click finishes it.
     */
    private Activity activity;

    private OnClickListener onLeftClickListener;
    private OnClickListener onRightCLickListener;
    private RelativeLayout mLeftClickArea;


    public ToolBarManager(Toolbar toolbar) {
        this(null, toolbar);
    }

    public ToolBarManager(Activity activity, Toolbar toolbar) {
        if (activity != null) {
            this.activity = activity;
        }
        if (toolbar != null) {
            mToolbar = toolbar;
            //实例化布局控件
            mLeftImageView = toolbar.findViewById(R.id.toolbar_left_iv);
            mRightImageView = toolbar.findViewById(R.id.toolbar_right_iv);
            mTitleTextView = toolbar.findViewById(R.id.toolbar_title);
            mLeftTextView = toolbar.findViewById(R.id.toolbar_left_tv);
            mRightTextView = toolbar.findViewById(R.id.toolbar_right_tv);
            mLeftClickArea = toolbar.findViewById(R.id.toolbar_left_rl);
            //初始化点击事件
            mLeftClickArea.setOnClickListener(this);
            mRightImageView.setOnClickListener(this);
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

    public TextView getTitleTextView() {
        return mTitleTextView;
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
    public void setBackground(int color) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(color);
        }
    }

    /**
     * 设置背景
     *
     * @param drawable
     */
    public void setBackground(Drawable drawable) {
        if (mToolbar != null) {
            mToolbar.setBackground(drawable);
        }
    }

    /**
     * 设置右侧图片菜单
     *
     * @param res
     * @param onRightCLickListener
     */
    public void setRightImageView(int res, OnClickListener onRightCLickListener) {
        // Shows the image and stores the callback onClick runs for it. setOnRightClickListener
        // writes the same field, so the last call wins.
        if (mRightImageView != null) {
            mRightImageView.setVisibility(View.VISIBLE);
            mRightImageView.setImageResource(res);
            this.onRightCLickListener = onRightCLickListener;
        }
    }

    /**
     * 设置title
     *
     * @param title
     */
    public void setTitle(CharSequence title) {
        // Ignored when the toolbar had no title view.
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    /**
     * 设置是否显示工具条上的Icon
     *
     * @param showIcon
     */
    public void showBackIcon(boolean showIcon) {
        if (mLeftImageView != null) {
            showBackIcon(showIcon, R.drawable.ic_back);
        }
    }

    /**
     * 设置是否显示工具条上的Icon
     * 并使用传入的drawable
     *
     * @param showIcon
     * @param icon
     */
    public void showBackIcon(boolean showIcon, int icon) {
        if (mLeftImageView != null) {
            // The icon is set even when it is hidden; GONE also frees its layout space.
            mLeftImageView.setImageResource(icon);
            if (showIcon) {
                mLeftImageView.setVisibility(View.VISIBLE);
            } else {
                mLeftImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Any id other than the two registered views is ignored.
        int id =view.getId();
        if (id==R.id.toolbar_right_iv){
            if (onRightCLickListener != null) {
                onRightCLickListener.onClick();
            }
        }else if (id==R.id.toolbar_left_rl){

            // The left callback runs before finish() is called on the Activity.
            if (onLeftClickListener != null) {
                onLeftClickListener.onClick();
            }
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public interface OnClickListener {
        void onClick();
    }

    public void setOnLeftClickListener(OnClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(OnClickListener onRightCLickListener) {
        this.onRightCLickListener = onRightCLickListener;
    }
}
