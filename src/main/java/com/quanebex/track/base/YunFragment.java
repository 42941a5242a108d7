/*
 * Base fragment whose subclasses build their view by overriding onCreateView(Bundle) and calling
 * setContentView inside it. The framework onCreateView stores the inflater and container, runs
 * that hook, and returns the view it set, or the superclass result if none was set. The view,
 * inflater and container are cleared in onDestroyView, and the class adds helpers for status bar
 * padding, resources, toasts and starting activities.
 */
package com.quanebex.track.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Describe:Fragment基类
 */
public abstract class YunFragment extends RxFragment {
    private Context mContext;
    private Activity parentActivity;
    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    private ViewGroup contentView;

    public YunFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        this.parentActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before the hook runs so that setContentView(int) can inflate with them.
        this.mInflater = inflater;
        this.mContainer = container;

        // 留给子类去做的事情
        onCreateView(savedInstanceState);

        // 如果没有调用 setContentView()，则采用超类的方法
        if (null == contentView) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    //从contentView中查找控件
    public <T extends View> T findViewById(@IdRes int id) {
        // Returns null before setContentView and after onDestroyView, since lookups go only
        // through contentView.
        if (null != contentView) {
            return (T) contentView.findViewById(id);
        }
        return null;
    }

    public Context getApplicationContext() {
        return mContext.getApplicationContext();
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public void setContentView(int contentViewRes) {
        // Works only from the onCreateView hook onward, since mInflater is null before the first
        // onCreateView and after onDestroyView; attachToRoot is false, so the fragment framework,
        // not the inflater, attaches the view to the container.
        setContentView((ViewGroup) mInflater.inflate(contentViewRes, mContainer, false));
    }

    public void setContentView(View contentView) {
        // The cast requires a ViewGroup; passing any other View throws ClassCastException.
        this.contentView = (ViewGroup) contentView;
    }

    protected void onCreateView(Bundle savedInstanceState) {

    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Pads the first child of the content view rather than the content view itself; with no
     * content view or no child nothing changes. A child 100 px tall with a 24 px status bar
     * becomes 124 px tall, with 24 px more top padding.
     */
    public void setStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (contentView == null) return;
            View content = contentView.getChildAt(0);
            if (content != null) {
                int statusHeight = getStatusHeight();
                ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
                int h = layoutParams.height;
                content.setPadding(content.getPaddingLeft(), content.getPaddingTop() + statusHeight, content.getPaddingRight(), content.getPaddingBottom());
                layoutParams.height = h < 0 ? h : h + statusHeight;
                content.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * toolbar置于状态栏下面
     *
     * @param view
     */
    public void setStatusBarPadding(View view) {
        // Unlike the no-argument version, this works on the given view and quietly ignores a null
        // view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = getStatusHeight();
            LogUtils.e("statusHeight = " + statusHeight);
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int h = layoutParams.height;
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusHeight, view.getPaddingRight(), view.getPaddingBottom());
                layoutParams.height = h < 0 ? h : h + statusHeight;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusHeight() {
        Resources res = getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        // Pixel height of the platform status_bar_height dimension; a missing resource gives id 0,
        // which makes the lookup throw.
        return res.getDimensionPixelOffset(resourceId);
    }


    public void Toasting(String tips) {
        ToastUtils.show(getContext(), tips);
    }

    protected String getStringRes(int id) {
        return getResources().getString(id);
    }

    protected String getStringRes(String name) {
        String packageName = getContext().getPackageName();
        int resId = getResources().getIdentifier(name, "string", packageName);
        return getStringRes(resId);
    }

    protected int getColorRes(int colorId) {
        return getResources().getColor(colorId);
    }

    protected Drawable getDrawableRes(int drawableId) {
        return getResources().getDrawable(drawableId);
    }

    public void moveTo(Class<?> cls, boolean isFinished) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
        // Finishes the hosting activity, not just this fragment, when isFinished is true.
        if (isFinished)
            getActivity().finish();
    }


    public void moveTo(Class<?> cls, boolean isFinished, Bundle mBundle) {
        Intent intent = new Intent(getActivity(), cls);
        // The whole bundle travels as one extra under "data", so the target reads it with
        // getBundleExtra("data") rather than as separate extras.
        intent.putExtra("data", mBundle);
        startActivity(intent);
        if (isFinished)
            getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment holds no view references between onDestroyView and a later
        // onCreateView.
        contentView = null;
        mContainer = null;
        mInflater = null;
    }

}
