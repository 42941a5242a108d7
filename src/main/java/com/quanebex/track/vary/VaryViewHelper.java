/*
 * Swaps another view into the exact slot of the original view in its parent, and can swap the
 * original back. The parent, the child index and the layout params are captured once, on the first
 * showLayout call. From then on every swap replaces whatever sits at that index, so the original
 * view must be attached to a parent before the first call.
 */
package com.quanebex.track.vary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 描 述：在原控件所在位置替换显示另一个布局，并可恢复原控件
 */
public class VaryViewHelper implements IVaryViewHelper {

    private View view;
    private ViewGroup parentView;
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;

    /**
     * The constructor only stores the view; nothing is captured until the first showLayout call.
     */
    public VaryViewHelper(View view) {
        this.view = view;
    }

    /**
     * 第一次替换时记下原控件的父布局、位置和布局参数
     */
    private void init() {
        params = view.getLayoutParams();
        parentView = (ViewGroup) view.getParent();
        // Every later swap uses this index, so other changes to the parent's children can shift
        // which child gets replaced.
        viewIndex = parentView.indexOfChild(view);
        currentView = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void restoreView() {
        // Passes the original view back in, which puts it back into its slot.
        showLayout(view);
    }

    @Override
    public void showLayout(View view) {
        if (parentView == null) {
            init();
        }
        this.currentView = view;
        // 已显示的就是该布局时不再替换
        if (parentView.getChildAt(viewIndex) != view) {
            // A view can have only one parent, so it is detached from any old parent before being
            // added here.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            parentView.removeViewAt(viewIndex);
            // The original's params are reused because inflate passes a null root, so inflated
            // layouts bring no params of their own.
            parentView.addView(view, viewIndex, params);
        }
    }

    @Override
    public void showLayout(int layoutResId) {
        showLayout(inflate(layoutResId));
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
    }

    @Override
    public View inflate(int layoutId) {
        // With a null root, the layout params of the XML root element are dropped.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }
}
