/*
 * RecyclerView adapter with a single layout. The constructor registers one delegate that accepts
 * every item and forwards binding to the subclass's convert. Delegates added later never get
 * chosen, because this one always matches first.
 */
package com.zalvoza.utils.adapter.recyclerview;

import android.content.Context;

import com.zalvoza.utils.adapter.recyclerview.base.ItemViewDelegate;
import com.zalvoza.utils.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 描 述：单一布局的 RecyclerView 适配器，子类在 convert 中填充条目
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // This always returns true, so every position gets view type 0.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
