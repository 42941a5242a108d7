/*
 * RecyclerView adapter in which each item's view type is the index of the first delegate whose
 * isForViewType accepts it. onCreateViewHolder inflates that delegate's layout and calls the
 * onViewHolderCreated hook once per new holder. onBindViewHolder uses the holder's stored view
 * type to find the same delegate again and lets it fill the holder.
 */
package com.zalvoza.utils.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalvoza.utils.adapter.recyclerview.base.ItemViewDelegate;
import com.zalvoza.utils.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描 述：多条目类型 RecyclerView 适配器，条目类型为第一个 isForViewType 返回 true 的 delegate 的序号
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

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
    public int getItemViewType(int position) {
        // If delegates A and B both accept an item, its type is 0 and A binds it; if none accepts
        // it, this throws.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(mDatas.get(position), position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate for position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the index returned by getItemViewType, so it maps back to the delegate that
        // accepted the item.
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegates.get(viewType).getItemViewLayoutId());
        onViewHolderCreated(holder, holder.itemView);
        return holder;
    }

    /**
     * ViewHolder 创建后回调，子类可在此初始化条目控件
     */
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the type stored in the holder instead of asking the delegates again for this item.
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }
}
