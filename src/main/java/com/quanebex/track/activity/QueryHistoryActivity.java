/*
 * Lists one device's instruction history, loaded from the server page by page into a list that
 * supports pull-to-refresh and automatic load-more. The imei arrives through a sticky EventBus
 * event. initView registers first, which delivers any pending sticky event, so the imei is already
 * set when initView checks it and makes the first request. request sends the current page. On
 * success it replaces or extends instructionBeanList according to isLoadMore, and handleMutiView
 * then switches between the list and an empty-state view. onRefresh and onLoadMore set the page
 * and the flag before they call request.
 */
package com.quanebex.track.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.quanebex.track.R;
import com.quanebex.track.adapter.HistoryInstructionAdapter;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.HistoryInstructions;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.ToolBarManager;
import com.quanebex.track.vary.MultiViewHelper;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 历史指令
 *
 */
public class QueryHistoryActivity extends BaseActivity implements LFRecyclerView.LFRecyclerViewScrollChange, LFRecyclerView.LFRecyclerViewListener, OnItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    LFRecyclerView mRecyclerView;

    private HistoryInstructionAdapter adapter;
    /**
     * Stays empty until an INSTRUCTION_2_HISTORY event supplies it; while it is empty, initView
     * makes no request.
     */
    private String imei = "";
    /**
     * Rows asked for per request. currentPage starts at 1 and goes back to 1 on refresh.
     */
    private int pageSize = 10;
    private int currentPage = 1;
    private MultiViewHelper multiViewHelper;
    /**
     * Decides how a successful response is merged: false clears the rows first and true appends to
     * them.
     */
    private boolean isLoadMore = false;

    /**
     * Backing list that the adapter shares; only onSuccess adds or removes rows.
     */
    private List<HistoryInstructions.InstructionBean> instructionBeanList = new ArrayList<>();

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.rs10107));

        // Wraps the list so that handleMutiView can show an empty-state view in its place.
        multiViewHelper = new MultiViewHelper(this, mRecyclerView);
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(true);
        mRecyclerView.setNoDateShow();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setLFRecyclerViewListener(this);
        mRecyclerView.setScrollChangeListener(this);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new HistoryInstructionAdapter(instructionBeanList);
        mRecyclerView.setAdapter(adapter);

        // With no imei there is no first load, and the list stays empty until a refresh.
        if (!TextUtils.isEmpty(imei)) {
            request();
        }
    }


    /**
     * Builds the query from the fields as they are at call time, so callers set currentPage and
     * isLoadMore first. The language comes from the cache and falls back to "en" when it is empty.
     * With pageSize 10 and currentPage 3, the server is asked for rows 21 to 30.
     */
    private void request() {
        String lang = Acache.get().getString("language");
        Map<String, String> map = new HashMap<>();
        map.put("needCount", "true");
        map.put("imei", imei);
        map.put("lang", TextUtils.isEmpty(lang) ? "en" : lang);
        map.put("pageSize", pageSize + "");
        map.put("currentPage", currentPage + "");

        RetrofitUtil.getNetSrvice().getInstructionHistory(map)
            .compose(RxHelper.observableIO2Main(this))
            .subscribe(new ProgDiagObserver<HistoryInstructions>(this) {
                @Override
                public void onSuccess(HistoryInstructions historyInstructions) {
                    if (historyInstructions != null) {
                        List<HistoryInstructions.InstructionBean> data = historyInstructions.getData();

                        // A null data list leaves the rows as they are but still updates the
                        // empty-state view.
                        if (data != null) {
                            // A refresh replaces everything: with 10 old rows and 4 returned, 4
                            // rows remain. A load-more appends, which would give 14.
                            if (!isLoadMore) {
                                instructionBeanList.clear();
                            }

                            instructionBeanList.addAll(data);
                            adapter.setList(instructionBeanList);
                            adapter.notifyDataSetChanged();
                        }

                        handleMutiView();

                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    LogUtils.e("getInstructionHistory ==>" + errorMsg);
                    // A failed page is asked for again by the next load-more.
                    if (isLoadMore) currentPage--;
                    handleMutiView();
                }
            });
    }


    /**
     * Shows the empty-state view whenever there are no rows, including after a failed first load,
     * and otherwise restores the list.
     */
    private void handleMutiView() {
        if (instructionBeanList == null || instructionBeanList.isEmpty()) {
            multiViewHelper.showNoMsg("");
        } else {
            multiViewHelper.restore();
        }
    }


    /**
     * Because it is sticky, an event posted before this screen opened still arrives when the
     * screen registers. It only stores the imei and makes no request itself.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event == null) return;
        int type = event.getType();
        switch (type) {
            case EventTable.INSTRUCTION_2_HISTORY:
                imei = event.getString("imei");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the bus no longer holds this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(int position) {

    }


    @Override
    public void onLongClick(int position) {

    }

    @Override
    public void onRecyclerViewScrollChange(View view, int dx, int dy) {

    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        isLoadMore = false;
        request();
        // The refresh indicator stops after a fixed 1000 ms, whenever the response arrives. The
        // null check covers the view having been cleared before the delay runs out.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.stopRefresh(true);
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        //====网络请求==================
        currentPage++;
        request();
        // The load-more indicator stops after 2000 ms, whatever the response.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {

                    mRecyclerView.stopLoadMore();

                }
            }
        }, 2000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_query_history;
    }


}
