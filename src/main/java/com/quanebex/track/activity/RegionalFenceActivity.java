/*
 * Lists the region fences of one device and lets the user delete them or open
 * RegionalChoiceActivity to add one. The device imei comes from a sticky event received while
 * registering. requestAllFence fetches every fence, and filter keeps the type 1 ones in
 * fenceBeanList, the list the adapter displays. The add button passes the imei on through another
 * sticky event. A refresh event from the choice screen triggers a reload.
 */
package com.quanebex.track.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.FenceList;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.MessageResult;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.ToolBarManager;
import com.zalvoza.ui.dialog.AlertBaseDialog;
import com.zalvoza.utils.adapter.recyclerview.CommonAdapter;
import com.zalvoza.utils.adapter.recyclerview.base.ViewHolder;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegionalFenceActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    /**
     * Filled by the sticky type 5 (or 7) event; while empty, initView skips the first fence
     * request.
     */
    private String deviceImei = "";
    /**
     * Shared with the adapter, so it is only cleared, filled or trimmed in place, never
     * reassigned.
     */
    private List<FenceList.FenceBean> fenceBeanList = new ArrayList<>();

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager<RegionalFenceActivity> manager = new ToolBarManager<>(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.regional_fence));
        // The toolbar's right text acts as the add button, styled here with a fixed size and
        // color.
        TextView rightTextView = manager.getRightTextView();
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(getStringRes(R.string.rs10010));
        rightTextView.setTextSize(15);
        rightTextView.setTextColor(Color.parseColor("#4286FF"));
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加地区围栏

                Map<String, String> ext = new HashMap<>();
                ext.put("imei", deviceImei);
                // Posted sticky before the choice screen starts, so that screen receives the imei
                // when it registers. This screen also receives it and reads the same imei from it.
                EventBus.getDefault().postSticky(new IEvent(EventTable.FEGIONAL_FENCE_2_CHOICE_FENCE, ext));
                moveTo(RegionalChoiceActivity.class);
            }
        });

        initRecyclerView();
        // The sticky type 5 (or 7) event is delivered during register() above, so deviceImei is
        // already known here if it was posted.
        if (!TextUtils.isEmpty(deviceImei)) {
            requestAllFence();
        }
    }

    /**
     * Asks for every fence of deviceImei with mapType "1"; the answer is filtered into the
     * displayed list.
     */
    private void requestAllFence() {
        Map<String, String> parmasMap = new HashMap<>();
        parmasMap.put("imei", deviceImei);
        parmasMap.put("mapType", "1");
        RetrofitUtil.getNetSrvice().getAllFence(parmasMap)
                .compose(RxHelper.<FenceList>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<FenceList>(this) {
                    @Override
                    public void onSuccess(FenceList fenceList) {
                        // Rows change only on code 0 with a non-empty list; an empty list, a null
                        // part or another code leaves the current rows in place.
                        if (null != fenceList && null != fenceList.getResultBean() && fenceList.getResultBean().getCode() == 0) {
                            // This local list shadows the field; filter copies the wanted entries
                            // from it into the field.
                            List<FenceList.FenceBean> fenceBeanList = fenceList.getFenceBeanList();
                            if (null != fenceBeanList && !fenceBeanList.isEmpty()) {
                                filter(fenceBeanList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.e("getAllFence ==>" + error);
                    }
                });
    }

    /**
     * Clears the shown list and keeps only fences whose type is 1. Example: a response with types
     * [1, 2, 1] leaves two rows.
     */
    private void filter(List<FenceList.FenceBean> list) {
        fenceBeanList.clear();
        for (FenceList.FenceBean bean : list) {
            if (bean.getType() == 1) {
                fenceBeanList.add(bean);
            }
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter<FenceList.FenceBean> mAdapter = new CommonAdapter<FenceList.FenceBean>(this,
                R.layout.layout_regional_fence, fenceBeanList) {

            @Override
            public void convert(ViewHolder holder, final FenceList.FenceBean fenceBean, final int pos) {
                holder.setText(R.id.title_tv, fenceBean.getFenceName());
                // Each row's delete button asks for confirmation first; the fence id and the row
                // position are captured when the row is bound.
                holder.setOnClickListener(R.id.delete_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertBaseDialog(RegionalFenceActivity.this)
                                .builder()
                                .setTitle(getStringRes(R.string.tips))
                                .setMsg(getStringRes(R.string.rs10024) + "？")
                                .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                                    @Override
                                    public void onClick() {
                                        deleteFence(fenceBean.getFenceId(), pos);
                                    }
                                }).show();
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Sends the fence id as a string together with deviceImei. On code 0 the row is removed
     * locally instead of reloading the whole list.
     */
    private void deleteFence(int id, final int pos) {
        RetrofitUtil.getNetSrvice().deleteCityFence(id + "", deviceImei)
                .compose(RxHelper.<MessageResult>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {
                    @Override
                    public void onSuccess(MessageResult messageResult) {
                        if (null != messageResult) {
                            MessageResult.ResultBean resultBean = messageResult.getResultBean();
                            if (null != resultBean) {
                                if (resultBean.getCode() == 0) {
                                    Toasting(getStringRes(R.string.rs10028) + "！");
                                    // pos is the index captured at bind time. Every change to the
                                    // list calls notifyDataSetChanged, which rebinds all rows, so
                                    // pos matches the row's index in fenceBeanList.
                                    fenceBeanList.remove(pos);
                                    mRecyclerView.getAdapter().notifyDataSetChanged();
                                } else {
                                    Toasting(resultBean.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Failures are only logged and the row stays in the list.
                        LogUtils.e("addCityFence ==>" + error);
                    }
                });
    }

    /**
     * Sticky, so the type 5 imei event posted before start is received; once this screen has
     * opened the add screen, its sticky type 7 event (same imei) has replaced type 5 and serves a
     * recreated screen. Type 8 comes from RegionalChoiceActivity after a fence is added.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (null != event) {
            if (event.getType() == EventTable.VEHICLE_SETTING_2_FEGIONAL_FENCE || event.getType() == EventTable.FEGIONAL_FENCE_2_CHOICE_FENCE) {
                deviceImei = event.getString("imei");
            } else if (event.getType() == EventTable.REFRESH) {
                // Reloads the whole list so a fence just added on the choice screen appears.
                requestAllFence();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regional_fence;
    }
}
