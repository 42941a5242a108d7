/*
 * Shows a screen with a white status bar, a toolbar with a back icon and a fixed title, and a
 * vertical list of TravelBean rows. getLayoutId names the content layout. initView styles the bars
 * and then builds the list and its adapter.
 */
package com.quanebex.track.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.TravelBean;
import com.quanebex.track.utils.ToolBarManager;
import com.zalvoza.utils.adapter.recyclerview.CommonAdapter;
import com.zalvoza.utils.adapter.recyclerview.base.ViewHolder;
import com.zalvoza.utils.common.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class TravelActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Starts empty and is filled in initRecyclerView before the adapter is built from it.
     */
    private List<TravelBean> mTravelBeanList = new ArrayList<>();


    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        // The manager wraps mToolbar, so that field must already be bound when initView runs.
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle("\u884c\u7a0b\u7edf\u8ba1");
        initRecyclerView();
    }

    /**
     * Adds four default TravelBean entries, so the list has four rows of layout_travel_item,
     * stacked vertically by the LinearLayoutManager.
     */
    private void initRecyclerView() {
        mTravelBeanList.add(new TravelBean());
        mTravelBeanList.add(new TravelBean());
        mTravelBeanList.add(new TravelBean());
        mTravelBeanList.add(new TravelBean());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<TravelBean> commonAdapter = new CommonAdapter<TravelBean>(this, R.layout.layout_travel_item, mTravelBeanList) {
            @Override
            public void convert(ViewHolder holder, TravelBean item, int position) {

            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                // Calls through first so the base adapter's own holder setup still runs.
                super.onViewHolderCreated(holder, itemView);


            }
        };
        // The adapter is attached only after the layout manager is set and the list is filled.
        mRecyclerView.setAdapter(commonAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_travel;
    }

}
