/*
 * RecyclerView holder that keeps the Context it was created with for resource lookups and caches
 * child views by id on first use. Its setters for text, visibility, click listeners and colour
 * resources can be chained. createViewHolder inflates without attaching to the parent, leaving
 * RecyclerView to add the view itself.
 */
package com.zalvoza.utils.adapter.recyclerview.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 描 述：通用 RecyclerView 条目 ViewHolder，按 id 缓存子控件，set 方法可链式调用
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    /**
     * The cast is unchecked, so the caller's target type must match the real view class or a
     * ClassCastException follows. An id that is not found caches null and is looked up again next
     * time.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // Hiding uses GONE, not INVISIBLE, so the view's space is also released.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView tv = getView(viewId);
        // The colour is resolved through the stored context's resources with the single-argument
        // getColor, which applies no theme.
        tv.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }
}
