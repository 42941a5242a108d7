/*
 * ListView adapter that gives each row the first registered delegate that accepts its item and
 * uses that delegate's index as the view type. A new row view gets a ViewHolder stored in the
 * view's tag, and a recycled row reuses that holder. Register every delegate before the list uses
 * the adapter, because getViewTypeCount depends on how many there are.
 */
package com.zalvoza.utils.adapter.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描 述：多条目类型 ListView 适配器，条目类型为第一个 isForViewType 返回 true 的 delegate 的序号
 */
public class MultiItemTypeAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private List<ItemViewDelegate<T>> delegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getViewTypeCount() {
        // Reports at least 1, so an adapter with no delegates still returns a positive type count.
        return Math.max(1, delegates.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Registration order decides when several delegates accept an item: the first one wins. If
        // none accepts it, an exception is thrown.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(mDatas.get(position), position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate for position " + position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewDelegate<T> delegate = delegates.get(getItemViewType(position));
        ViewHolder holder;
        // A recycled convertView has the same view type, so its tag holds a ViewHolder built from
        // this delegate's layout.
        if (convertView == null) {
            View view = LayoutInflater.from(mContext).inflate(delegate.getItemViewLayoutId(), parent, false);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        delegate.convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
