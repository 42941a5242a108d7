/*
 * Contract for one RecyclerView item type: its layout id, whether it accepts a given item, and how
 * it fills the holder.
 */
package com.zalvoza.utils.adapter.recyclerview.base;

/**
 * 描 述：RecyclerView 一种条目类型：布局、是否处理该条目、填充数据
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
