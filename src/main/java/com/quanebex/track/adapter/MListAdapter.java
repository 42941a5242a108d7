/*
 * A base ListView adapter whose items come from the list field of an AdapterBaseBean. Subclasses
 * supply row holders through getHolder. getView reuses a recycled row's holder from its tag, then
 * passes the item to setData and returns the holder's root view.
 */
package com.quanebex.track.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanebex.track.base.MListBaseHolder;
import com.quanebex.track.bean.AdapterBaseBean;

public abstract class MListAdapter<T extends AdapterBaseBean<M>, M> extends BaseAdapter {

    /**
     * Both data and its list must be non-null for getCount and getItem.
     */
    private T data;//适配器数据

    public MListAdapter(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.list.size();
    }

    @Override
    public M getItem(int position) {
        return data.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay fixed when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MListBaseHolder holder;
        if (convertView == null) {
            // A new holder is made only when there is no row to reuse.
            holder = getHolder(position);
        } else {
            // Relies on each holder's root view carrying that holder as its tag; a recycled row
            // with any other tag breaks here.
            holder = (MListBaseHolder) convertView.getTag();
        }
        holder.setData(getItem(position));
        return holder.getRootView();
    }

    /**
     * 获取单个holder
     *
     * @param position
     * @return
     */
    public abstract MListBaseHolder getHolder(int position);
}
