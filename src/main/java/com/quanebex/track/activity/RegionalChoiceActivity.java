/*
 * Lets the user pick a province or city and add it as a region fence for the device whose imei
 * arrives through a sticky EventBus event. The toolbar segment sets type, and both segments start
 * from the province list. A tap either drills from a province into its cities or asks for
 * confirmation and calls addFence. Every list request refills currentList in place, the same list
 * object the adapter draws from. isOriginal records whether that list is still the province list.
 * A successful add posts a refresh event and closes the screen.
 */
package com.quanebex.track.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.City;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.MessageResult;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.SegmentManager;
import com.zalvoza.ui.dialog.AlertBaseDialog;
import com.zalvoza.utils.adapter.recyclerview.CommonAdapter;
import com.zalvoza.utils.adapter.recyclerview.base.ViewHolder;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegionalChoiceActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    // 0--省份
    // 1--城市
    private int type = 0;
    /**
     * Set only by the sticky choice-fence event in onEvent and sent as is by addFence, so it stays
     * empty if that event was not posted before this screen registered.
     */
    private String deviceImei = "";
    // 存放当前显示的数据
    private List<City.CityBean> currentList = new ArrayList<>();
    // 标记当前显示的是否是原始记录列表
    private boolean isOriginal = true;

    @Override
    public void initView() {
        // Registering before any request lets EventBus deliver the sticky imei event at once, so
        // deviceImei is filled before a tap can reach addFence.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        SegmentManager segmentManager = new SegmentManager(this, mToolbar)
                .showBackIcon(true)
                .setData(new String[]{getStringRes(R.string.rs10012), getStringRes(R.string.rs10013)});
        segmentManager.setOnChangeListener(new SegmentManager.OnChangeListener() {
            @Override
            public void change(int position) {
                // type only decides what a tap on a row does; switching segments always returns to
                // the province list, so isOriginal is reset to match it.
                type = position;
                isOriginal = true;
                getProvinceList();
            }
        });
        initRecyclerView();
        // The first load shows provinces in either mode, because type starts at 0 and the city
        // mode also begins from provinces.
        getProvinceList();
    }

    /**
     * Fetches the provinces and copies them into currentList instead of replacing the list,
     * because the adapter keeps a reference to that object. A null result or null list leaves the
     * rows as they were. It does not set isOriginal; the segment listener resets it before
     * calling.
     */
    public void getProvinceList() {
        RetrofitUtil.getNetSrvice().getProvince()
                .compose(RxHelper.<City>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<City>(this) {
                    @Override
                    public void onSuccess(City city) {
                        if (null != city) {
                            List<City.CityBean> beanList = city.getBeanList();
                            if (null != beanList) {
                                currentList.clear();
                                currentList.addAll(beanList);
                                LogUtils.e("size = " + currentList.size());
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                                // Jumps back to the top so a freshly swapped list starts at its
                                // first row rather than the old scroll offset.
                                mRecyclerView.smoothScrollToPosition(0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failed request is only logged; the current rows and isOriginal stay
                        // unchanged.
                        LogUtils.e("getProvince ==>" + error);
                    }
                });

    }

    /**
     * Loads the cities under the given province id and replaces the rows with them. Afterwards
     * isOriginal is false, so the next tap in city mode asks to add a fence instead of drilling
     * down again.
     */
    public void getCityList(String proviceId) {
        RetrofitUtil.getNetSrvice().getCity(proviceId)
                .compose(RxHelper.<City>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<City>(this) {
                    @Override
                    public void onSuccess(City city) {
                        if (null != city) {
                            List<City.CityBean> beanList = city.getBeanList();
                            if (null != beanList) {
                                // isOriginal flips only when a non-null list has arrived, so a
                                // failed or empty-result request keeps the province rows
                                // drillable.
                                isOriginal = false;
                                currentList.clear();
                                currentList.addAll(beanList);
                                LogUtils.e("currentList.size = " + currentList.size());
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                                mRecyclerView.smoothScrollToPosition(0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.e("getCity ==>" + error);
                    }
                });
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over currentList itself, which is why every loader mutates that
        // list and then calls notifyDataSetChanged.
        CommonAdapter<City.CityBean> mAdapter = new CommonAdapter<City.CityBean>(this,
                R.layout.layout_regional_choice_item, currentList) {
            @Override
            public void convert(ViewHolder holder, final City.CityBean cityBean, int position) {
                holder.setText(R.id.title_tv, cityBean.getName());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // City mode depends on isOriginal, the flag getCityList clears. Example:
                        // with type 1 on the original list, tapping province id 12 calls
                        // getCityList("12"). Once its cities are shown, tapping one opens the
                        // dialog, and confirming calls addFence with that city's id.
                        if (type == 1) {
                            if (isOriginal || TextUtils.isEmpty("" + cityBean.getParentId())) {
                                getCityList("" + cityBean.getId());
                            } else {
                                new AlertBaseDialog(RegionalChoiceActivity.this)
                                        .builder()
                                        .setTitle(getStringRes(R.string.tips))
                                        .setMsg(getStringRes(R.string.rs10062) + "？")
                                        .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                                            @Override
                                            public void onClick() {
                                                addFence(cityBean.getId());
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            // In province mode a tap never drills down; confirming adds a fence
                            // for the province's own id.
                            new AlertBaseDialog(RegionalChoiceActivity.this).builder()
                                    .setTitle(getStringRes(R.string.tips))
                                    .setMsg(getStringRes(R.string.rs10062) + "？")
                                    .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                                        @Override
                                        public void onClick() {
                                            addFence(cityBean.getId());
                                        }
                                    })
                                    .show();
                        }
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

    // 添加新的地区围栏
    private void addFence(int cityId) {
        // Builds the add request from the chosen region id under "setting", plus deviceImei and
        // fixed flag values, all as strings.
        Map<String, String> parmasMap = new HashMap<>();
        parmasMap.put("setting", "" + cityId);
        parmasMap.put("imei", deviceImei);
        parmasMap.put("type", "1");
        parmasMap.put("triggerType", "2");
        parmasMap.put("mapType", "1");
        parmasMap.put("oneTime", "0");
        // Gson turns the string map into a flat JSON object, sent as the request body with a UTF-8
        // JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(parmasMap));
        RetrofitUtil.getNetSrvice().addCityFence(body)
                .compose(RxHelper.<MessageResult>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {
                    @Override
                    public void onSuccess(MessageResult messageResult) {
                        if (null != messageResult) {
                            MessageResult.ResultBean resultBean = messageResult.getResultBean();
                            if (null != resultBean) {
                                // Only code 0 counts as success. Any other code shows the server's
                                // result text and keeps the screen open so the user can choose
                                // again.
                                if (resultBean.getCode() == 0) {
                                    Toasting(getStringRes(R.string.rs10063) + "！");
                                    // The refresh event is posted before finish and is not sticky,
                                    // so only a subscriber registered at that moment receives it.
                                    // RegionalFenceActivity, still open below this screen, reloads
                                    // its fences on it.
                                    EventBus.getDefault().post(new IEvent(EventTable.REFRESH, null));
                                    finish();
                                } else {
                                    Toasting(resultBean.getResult());
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Network or parse failures are only logged; the screen stays open with
                        // its current list.
                        LogUtils.e("addCityFence ==>" + error);
                    }
                });
    }

    /**
     * Sticky, so the imei posted by RegionalFenceActivity just before opening this screen is
     * handed over during register in initView; events of any other type are ignored.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (null != event && event.getType() == EventTable.FEGIONAL_FENCE_2_CHOICE_FENCE) {
            deviceImei = event.getString("imei");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register in initView, so this destroyed screen stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regional_choice;
    }
}
