/*
 * Shows a device list under all, online and offline tabs, with a row of offline sub-tabs, in three
 * modes. In normal mode, each tab change, pull-to-refresh or load-more asks the presenter for one
 * page of PAGE_SIZE items, filtered by the online and leaveDays codes. Replies come back through
 * the view built in createView into setListFragmentData and processDeviceList. In search mode and
 * device-login mode the whole result is held locally and split into status groups by
 * setFilterDeviceList, and a tab switch only swaps the group the adapter shows. The shared flags
 * isSearch, isImeiLogin and isLoadMore, plus currentPage, decide which branch every listener and
 * callback takes.
 */
package com.quanebex.track.fragment;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanebex.track.R;
import com.quanebex.track.activity.DeviceDetailActivity;
import com.quanebex.track.adapter.VehicleListAdapter;
import com.quanebex.track.bean.DevListCount;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.constans.VehicleConfig;
import com.quanebex.track.presenter.VehicleListChildPresenter;
import com.quanebex.track.utils.ConvertUtils;
import com.quanebex.track.viewlayer.VehicelListChildView;
import com.quanebex.track.widget.ImgCenterEditText;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 车辆列表、子tab、分页
 */
public class VehicleListChildFragment extends VehicleListBaseFragment<VehicelListChildView, VehicleListChildPresenter> {

    /**
     * The full list. In normal mode it holds the pages fetched so far, with each load-more page
     * appended; in search and device-login modes it holds the whole local result. The adapter is
     * built over this same list object.
     */
    private List<Map<String, String>> mDeviceList = new ArrayList<>();//全部
    private List<Map<String, String>> mDeviceOnLineList = new ArrayList<>();//在线列表
    /**
     * The offline groups are filled only by setFilterDeviceList, and their tests overlap: a device
     * offline for one day or less goes into both the one-day and seven-day lists.
     */
    private List<Map<String, String>> mDeviceOffLine1List = new ArrayList<>();//1天内离线列表
    private List<Map<String, String>> mDeviceOffLine7List = new ArrayList<>();//7天内离线列表
    private List<Map<String, String>> mDeviceOffLine7MList = new ArrayList<>();//7天以上离线列表
    private List<Map<String, String>> mDeviceOffLineAllList = new ArrayList<>();//离线列表
    /**
     * Refers to one of the lists above rather than a copy. setAdapterData and setShownDevList set
     * it, and item clicks read it in search and device-login modes.
     */
    private List<Map<String, String>> mDeviceShownList = null;//当前需要显示的列表

    public ImgCenterEditText et_search_content;//输入框
    public final static int PAGE_SIZE = 20;//每页显示数量
    /**
     * Each text change is pushed here; the debounce in setSearchListener lets only the last value
     * through after 300 ms of quiet.
     */
    private PublishSubject<String> mPublisSubject = PublishSubject.create();

    private VehicleListChildPresenter presenter;
    public VehicleListAdapter mAdapter;
    public LFRecyclerView mRecyclerView;

    /**
     * Every new query resets this to 1; only onLoadMore increases it.
     */
    private int currentPage = 1;// 当前页
    /**
     * onLoadMore sets this before asking for the next page. processDeviceList then appends instead
     * of replacing, and setListView clears it once the page is shown. While it is true, further
     * load-more calls are ignored.
     */
    private boolean isLoadMore = false;//是否正在加载
    private boolean isSearch = false;//是否是搜索
    private int online = -1; //是否在线 -1 全部 120在线 10离线
    /**
     * 0 means no offline filter, -1 means all offline, and 1, 7 and 8 select the sub-tabs. It is
     * sent with online in every list request.
     */
    private int leaveDays = 0;//离线天数筛选
    private RadioGroup rg_status_offline_tab;

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_list_child_fragment;
    }

    @Override
    public void initView() {
        // setStatusTab and setSearchListener attach the listeners; initWidget binds the tab
        // buttons whose labels later show the counts.
        setStatusTab();
        setSearchListener();
        initWidget();

    }

    /**
     * 初始化控件
     */
    RadioButton tb_all, tb_online, tb_offline;

    /**
     * Binds the three top-level tab buttons; setTabCountForSearch and setTabCount write the counts
     * into their text.
     */
    private void initWidget() {
        tb_all = findViewById(R.id.rb_vehicle_tab_all);
        tb_online = findViewById(R.id.rb_vehicle_tab_online);
        tb_offline = findViewById(R.id.rb_vehicle_status_offline);
    }

    @Override
    public VehicleListChildPresenter createPresenter() {
        // Gives the presenter the fragment's context.
        return new VehicleListChildPresenter(getContext());
    }

    @Override
    public VehicelListChildView createView() {
        // The presenter reports list pages, tab counts and search results through these callbacks.
        return new VehicelListChildView() {

            @Override
            public void onVehicleList(List<Map<String, String>> list) {
                // A null reply becomes an empty list so processDeviceList can still loop over it,
                // and handleCanLoadMore then turns load-more off.
                if (list != null) {
                    setListFragmentData(list);
                } else {
                    setListFragmentData(new ArrayList<>());
                }
            }

            @Override
            public void onListCount(DevListCount value) {
                setTabCount(value);
            }

            @Override
            public void onSearchList(List<Map<String, String>> list) {
                // Setting isSearch before handing the list on sends processDeviceList down the
                // search branch, so the results get grouped locally.
                isSearch = true;
                setListFragmentData(list);
            }
        };
    }

    @Override
    public void initData() {
        // The listeners use this cached field; some tab branches call getPresenter() directly
        // instead.
        presenter = getPresenter();
    }

    /***
     * ******************************
     * 公共方法
     * ******************************
     */

    //请求列表
    public void setGetData(int accountId) {
        // Entry point for loading an account: it stores the id, leaves search mode and restarts at
        // page 1. If the search box is not bound yet, only the id is kept.
        mAccountId = accountId;
        isSearch = false;
        currentPage = 1;
        if (et_search_content == null) {
            return;
        }
        // Clearing leftover text fires the text watcher, which pushes empty text through the
        // debounce, and that path requests the list and counts. Returning here avoids a second
        // request for the same data.
        if (!isImeiLogin && !TextUtils.isEmpty(et_search_content.getText().toString())) {
            et_search_content.setText("");
            return;
        }
        if (presenter != null) {
            // Asks for page 1 with the current tab filters, then for the counts, which arrive
            // through onListCount.
            presenter.getVehicleList(PAGE_SIZE, currentPage, mAccountId, online, leaveDays);
            presenter.getListCount(mAccountId);
        }
    }

    /**
     * imei登录，持有数据
     */
    public void setData(List<Map<String, String>> list) {
        LogUtils.e("imei登录 setData");
        // Device-login mode gets its list handed in, with no paging. Nothing in this class sets
        // isImeiLogin back to false.
        isImeiLogin = true;
        isSearch = false;
        processDeviceList(list);
    }

    /**
     * 设置获取的列表数据
     */
    public void setListFragmentData(List<Map<String, String>> list) {
        // On the first reply mRecyclerView is still null, so this step does nothing, and the
        // defaults set in setListView apply instead.
        handleCanLoadMore(list);
        processDeviceList(list);
    }


    /**
     * 是否可以分页
     */
    public void handleCanLoadMore(List<Map<String, String>> list) {
        // Search results come back in one batch, so paging and pull-to-refresh are both turned
        // off; the normal list turns pull-to-refresh back on.
        if (isAdded() && isSearch && mRecyclerView != null) {
            mRecyclerView.setLoadMore(false);
            mRecyclerView.setRefresh(false);
            return;
        } else if (isAdded() && mRecyclerView != null) {
            mRecyclerView.setRefresh(true);
            // A full page suggests more may follow. For example, 20 items enable load-more and 13
            // items disable it.
            if (list != null && list.size() >= PAGE_SIZE) {
                LogUtils.e("loadMore:true");
                mRecyclerView.setLoadMore(true);
            } else {
                LogUtils.e("loadMore:false");
                mRecyclerView.setLoadMore(false);
            }
        }
    }

    /***
     * ******************************
     * 内部方法
     * ******************************
     */

    /**
     * 车辆名称、imei搜索
     */
    private void setSearchListener() {
        // The clear button is shown when the box has text and hidden when it is empty.
        et_search_content = findViewById(R.id.et_search_content);
        ImageButton ib_clear = findViewById(R.id.ib_clear);

        // In device-login mode the whole search bar is hidden.
        if (Acache.get().getBoolean("is_device_login")) {
            RelativeLayout rl_search_container = findViewById(R.id.rl_search_container);
            rl_search_container.setVisibility(View.GONE);
        }
        // Each new text restarts a 300 ms timer, and the last value is handled on the main thread.
        // Non-empty text runs a search; empty text reloads the paged list with the current filters
        // and refreshes the counts.
        mPublisSubject.debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            presenter.getSearchList(content, mAccountId, false);
                        } else {
                            presenter.getVehicleList(PAGE_SIZE, currentPage, mAccountId, online, leaveDays);
                            presenter.getListCount(mAccountId);
                        }
                    }
                })
                .subscribe();
        // Pressing the keyboard's done, next or search key runs the query at once instead of
        // waiting for the debounce.
        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtils.e("按键搜索" + actionId);
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (et_search_content.getText().toString().trim().length() > 0) {
                        String content = et_search_content.getText().toString().trim();
                        currentPage = 1;
                        isSearch = true;
                        presenter.getSearchList(content, mAccountId, true);
                        ib_clear.setVisibility(View.VISIBLE);
                    } else {
                        currentPage = 1;
                        isSearch = false;
                        presenter.getVehicleList(PAGE_SIZE, currentPage, mAccountId, online, leaveDays);
                        presenter.getListCount(mAccountId);
                        ib_clear.setVisibility(View.GONE);
                    }
                    // Hides the keyboard after submitting. Returning true tells the system the
                    // action was handled.
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so text made only of spaces counts as empty and returns to the normal
                // list.
                String content = s.toString().trim();
                LogUtils.e("输入改变:" + content);
                if (content.length() != 0) {
                    currentPage = 1;
                    isSearch = true;
                    ib_clear.setVisibility(View.VISIBLE);
                } else {
                    currentPage = 1;
                    isSearch = false;
                    ib_clear.setVisibility(View.GONE);
                }
                mPublisSubject.onNext(content);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtils.e("改变完成");
            }
        });

        ib_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e("清空");
                // Setting empty text fires the text watcher, which queues the reload of the normal
                // list through the debounce.
                et_search_content.setText("");
                currentPage = 1;
                isSearch = false;
                ib_clear.setVisibility(View.GONE);
                et_search_content.clearFocus();
            }
        });
    }

    /**
     * 设置tab选项
     */
    RadioGroup rg_status_tab;
    private LinearLayout ll_offline;

    private void setStatusTab() {
        // Both tab groups start on "all". check() is called before the listeners are attached, so
        // this first selection sends no request.
        LinearLayout ll_vehicle_status = findViewById(R.id.vehicle_status_tab);
        rg_status_tab = ll_vehicle_status.findViewById(R.id.rg_vehicle_tab);
        rg_status_tab.check(R.id.rb_vehicle_tab_all);
        //设置子项
        ll_offline = findViewById(R.id.vehicle_status_offline_tab);
        rg_status_offline_tab = ll_offline.findViewById(R.id.rg_vehicle_offline_tab);
        rg_status_offline_tab.check(R.id.rb_vehicle_offline_all);

        rg_status_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                LogUtils.e("全部 在线 离线");
                LogUtils.e("isSearch:" + isSearch);
                LogUtils.e("isImeiLogin:" + isImeiLogin);
                setCheckedData(checkedId);
            }
        });
        rg_status_offline_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                LogUtils.e("子tab 改变事件");
                setOfflineCheckedData(checkedId);
            }
        });
    }

    /**
     * 设置列表显示数据
     */
    private void setAdapterData(List<Map<String, String>> list) {
        // Before the adapter exists this does nothing, and mDeviceShownList is left unchanged.
        // Recording the shown list lets clicks index the list the adapter holds.
        if (mAdapter == null) {
            return;
        }
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
        mDeviceShownList = list;
    }

    //设置个筛选分组数据
    private void setFilterDeviceList(List<Map<String, String>> resList) {
        // Rebuilds every group from scratch, so each reply replaces the previous grouping.
        mDeviceList.clear();
        mDeviceOnLineList.clear();
        mDeviceOffLineAllList.clear();
        mDeviceOffLine1List.clear();
        mDeviceOffLine7List.clear();
        mDeviceOffLine7MList.clear();

        mDeviceList.addAll(resList);
        for (Map<String, String> deviceItem : resList) {
            // A missing or non-numeric status throws NumberFormatException. Devices whose status
            // is neither online nor offline or expired appear only in mDeviceList.
            int status = Integer.parseInt(deviceItem.get("status"));
            if (status == VehicleConfig.MOVE || status == VehicleConfig.MOTIONLESS) {  //在线
                mDeviceOnLineList.add(deviceItem);
            } else if (status == VehicleConfig.OFFLINE || status == VehicleConfig.EXPIRED) { //离线
                // An offline device without statusTime is left out of every offline group,
                // including the all-offline one.
                if (deviceItem.containsKey("statusTime")) {
                    int OfflineDays = ConvertUtils.getPeriodTime(Long.parseLong(deviceItem.get("statusTime")), "days");
                    // Example: offline 0 or 1 day goes into the one-day and seven-day lists, 5
                    // days goes into the seven-day list only, and 9 days goes into the over-seven
                    // list only. All three also go into the all-offline list.
                    if (OfflineDays <= 1) { //1天内
                        mDeviceOffLine1List.add(deviceItem);
                    }
                    if (OfflineDays <= 7) { //7天内
                        mDeviceOffLine7List.add(deviceItem);
                    }
                    if (OfflineDays > 7) {//7天以上
                        mDeviceOffLine7MList.add(deviceItem);
                    }
                    mDeviceOffLineAllList.add(deviceItem);
                }
            }
        }
    }

    /**
     * onCheckedChangeListener
     *
     * @param checkedId
     */
    private void setCheckedData(int checkedId) {
        // In search or device-login mode this switches the shown local group. Otherwise it fetches
        // page 1 again with the new online and leaveDays values. The counts are not requested
        // again here.
        switch (checkedId) {
            case R.id.rb_vehicle_tab_all: //选择全部
                LogUtils.e("tab选择全部");
                online = -1;
                leaveDays = 0;
                if (isSearch || isImeiLogin) {
                    setAdapterData(mDeviceList);
                } else {
                    currentPage = 1;
                    isLoadMore = false;
                    getPresenter().getVehicleList(PAGE_SIZE, currentPage, mAccountId, online, leaveDays);
                }
                ll_offline.setVisibility(View.GONE);
                break;
            case R.id.rb_vehicle_tab_online://选择在线
                LogUtils.e("tab选择在线");
                online = 120;
                leaveDays = 0;

                if (isSearch || isImeiLogin) {
                    setAdapterData(mDeviceOnLineList);
                } else {
                    currentPage = 1;
                    isLoadMore = false;
                    presenter.getVehicleList(PAGE_SIZE, currentPage, mAccountId, online, leaveDays);
                }
                ll_offline.setVisibility(View.GONE);
                break;
            case R.id.rb_vehicle_status_offline: //选择离线
                LogUtils.e("tab选择离线");
                if (isSearch || isImeiLogin) {
                    // Hands over to the sub-tab handler with the sub-tab currently checked, so
                    // coming back to offline restores the last offline filter; both branches do
                    // the same.
                    setOfflineCheckedData(rg_status_offline_tab.getCheckedRadioButtonId());
                } else {
                    LogUtils.e("button Id:" + rg_status_offline_tab.getCheckedRadioButtonId());
                    setOfflineCheckedData(rg_status_offline_tab.getCheckedRadioButtonId());
                }
                ll_offline.setVisibility(View.VISIBLE);
                break;
            default:
                // Any other id is treated like "all".
                LogUtils.e("tab选择全部 default");
                online = -1;
                leaveDays = 0;
                if (isSearch || isImeiLogin) {
                    setAdapterData(mDeviceList);
                } else {
                    currentPage = 1;
                    isLoadMore = false;
                    getPresenter().getVehicleList(PAGE_SIZE, currentPage, mAccountId, online, leaveDays);
                }
                ll_offline.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 离线选项切换
     */
    private void setOfflineCheckedData(int checkedId) {
        // Every case sets online to 10, the offline code, and sets leaveDays to the sub-tab's
        // code. The rest follows the same local-or-fetch split as setCheckedData.
        switch (checkedId) {
            case R.id.rb_vehicle_offline_all: //离线全部
                LogUtils.e("离线tab  全部");
                online = 10;
                leaveDays = -1;
                if (isSearch || isImeiLogin) { //搜索、imei
                    setAdapterData(mDeviceOffLineAllList);
                } else {
                    isLoadMore = false;
                    currentPage = 1;
                    presenter.getVehicleList(PAGE_SIZE, currentPage, mAccountId, online, leaveDays);
                }

                break;
            case R.id.rb_vehicle_offline_one_day://一天内
                LogUtils.e("离线tab  1天内");
                online = 10;
                leaveDays = 1;
                if (isSearch || isImeiLogin) { //搜索、imei
                    setAdapterData(mDeviceOffLine1List);
                } else {
                    isLoadMore = false;
                    currentPage = 1;
                    presenter.getVehicleList(PAGE_SIZE, currentPage, mAccountId, online, leaveDays);
                }

                break;
            case R.id.rb_vehicle_offline_seven_day://七天内
                LogUtils.e("离线tab  7天内");
                online = 10;
                leaveDays = 7;
                if (isSearch || isImeiLogin) { //搜索、imei
                    setAdapterData(mDeviceOffLine7List);
                } else {
                    isLoadMore = false;
                    currentPage = 1;
                    presenter.getVehicleList(PAGE_SIZE, currentPage, mAccountId, online, leaveDays);
                }

                break;
            case R.id.rb_vehicle_offline_more_week: //7天以上
                LogUtils.e("离线tab  7天以上");
                online = 10;
                // 8 stands for more than seven days, matching the local rule OfflineDays > 7.
                leaveDays = 8;
                if (isSearch || isImeiLogin) { //搜索、imei
                    setAdapterData(mDeviceOffLine7MList);
                } else {
                    isLoadMore = false;
                    currentPage = 1;
                    presenter.getVehicleList(PAGE_SIZE, currentPage, mAccountId, online, leaveDays);
                }

                break;
            default:
                // An unknown id falls back to all offline.
                online = 10;
                leaveDays = -1;
                if (isSearch || isImeiLogin) { //搜索、imei
                    setAdapterData(mDeviceOffLineAllList);
                } else {
                    isLoadMore = false;
                    currentPage = 1;
                    presenter.getVehicleList(PAGE_SIZE, currentPage, mAccountId, online, leaveDays);
                }
                break;
        }
    }

    /***
     * ----------列表数据处理
     ***/
    private void processDeviceList(List<Map<String, String>> resList) {

        // Adds statusTimeLabel to each item map in place, before any branch stores or shows the
        // item.
        for (Map<String, String> item : resList) {
            setStatusTime(item); //时间
        }

        // Search results are grouped and counted locally, and the group for the checked tabs is
        // shown.
        if (isSearch) { //搜索
            setFilterDeviceList(resList); //分组存放
            setTabCountForSearch();
            setShownDevList();

            // A search can answer before any list has built the adapter.
            if (mAdapter == null) {
                // Building the adapter here binds it to mDeviceList. The following setData then
                // swaps in the shown group.
                setListView();
                handleCanLoadMore(resList);
            }
            mAdapter.setData(mDeviceShownList);
            mAdapter.notifyDataSetChanged();
        } else if (isImeiLogin) { //imei登录
            // On the first call setListView builds the adapter. On later calls it takes its else
            // branch, which stops the refresh and rebinds mDeviceList; setAdapterData then
            // replaces that with the shown group.
            setFilterDeviceList(resList);
            setTabCountForSearch();
            setShownDevList();
            setListView();
            setAdapterData(mDeviceShownList);
        } else { //正常
            // The server has already filtered this page, so normal mode always shows mDeviceList.
            // Load-more appends the page; any other reply replaces the list.
            if (isLoadMore) { //分页
                mDeviceList.addAll(resList);
            } else { //正常
                mDeviceList.clear();
                mDeviceList.addAll(resList);
            }

            setListView();
        }
    }

    /**
     * 设置tab数量 搜索、imei登录
     */
    private void setTabCountForSearch() {
        // The counts come from the local groups, so the offline count leaves out offline devices
        // without statusTime.
        tb_all.setText(getStringRes(R.string.vehicle_all) + "(" + mDeviceList.size() + ")");
        tb_online.setText(getStringRes(R.string.vehicle_online) + "(" + mDeviceOnLineList.size() + ")");
        tb_offline.setText(getStringRes(R.string.vehicle_offline) + "(" + mDeviceOffLineAllList.size() + ")");
    }

    /**
     * 设置tab数量 正常获取列表
     */
    private void setTabCount(DevListCount listCount) {
        // The counts come from the server's separate count reply, not from the loaded pages.
        tb_all.setText(getStringRes(R.string.vehicle_all) + "(" + listCount.getTotal() + ")");
        tb_online.setText(getStringRes(R.string.vehicle_online) + "(" + listCount.getOnlineTotal() + ")");
        tb_offline.setText(getStringRes(R.string.vehicle_offline) + "(" + listCount.getOfflineTotal() + ")");
    }

    /**
     * 设置状态时间
     */
    private void setStatusTime(Map<String, String> item) {
        // The unit depends on the age that ConvertUtils.getPeriodTime gives for statusTime. For
        // example, days 0 and hours 0 with 45 minutes gives 45 plus the minute string; days 0 with
        // 5 hours gives 5 plus the hour string; 3 days gives 3 plus the day string, and over 60
        // days also uses days. Items without statusTime get no label.
        if (item.containsKey("statusTime")) {
            int days;
            String statusTime = item.get("statusTime");
            days = ConvertUtils.getPeriodTime(Long.parseLong(statusTime), "days");
            if (days <= 60) {
                if (days == 0) { //小时
                    int hour = ConvertUtils.getPeriodTime(Long.parseLong(statusTime), "hours");
                    if (hour < 1) {//显示分钟
                        item.put("statusTimeLabel", ConvertUtils.getPeriodTime(Long.parseLong(statusTime), "minutes") + getStringRes(R.string.minute));
                    } else {
                        item.put("statusTimeLabel", hour + getStringRes(R.string.hour));
                    }
                } else {
                    item.put("statusTimeLabel", days + getStringRes(R.string.day));
                }
            } else {
                item.put("statusTimeLabel", days + getStringRes(R.string.day));
            }
        }
    }

    /**
     * 设置车辆列表信息
     */
    private void setListView() {
        // The first call builds the recycler view and an adapter over mDeviceList, and one
        // VehicleDetail serves as the click, refresh/load-more and scroll listener. Later calls
        // end the pending load-more or refresh and rebind mDeviceList.
        if (mAdapter == null) {
            VehicleDetail listener = new VehicleDetail();
            mRecyclerView = findViewById(R.id.myrecycleview);
            mRecyclerView.setLoadMore(true);
            mRecyclerView.setRefresh(true);
            mRecyclerView.setNoDateShow();
            mRecyclerView.setAutoLoadMore(true);
            mRecyclerView.setOnItemClickListener(listener);
            mRecyclerView.setLFRecyclerViewListener(listener);
            mRecyclerView.setScrollChangeListener(listener);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new VehicleListAdapter(getContext(), mDeviceList);
            mRecyclerView.setAdapter(mAdapter);

            // In device-login mode, pull-to-refresh and paging are turned off after the defaults
            // set above.
            if (isImeiLogin) { //imei登录 禁止下拉 关闭加载更多
                LogUtils.e("imei 禁止登录 没有下拉刷新  上拉加载更多");
                mRecyclerView.setRefresh(false);
                mRecyclerView.setLoadMore(false);
            }
        } else {
            if (isLoadMore) {
                mRecyclerView.stopLoadMore();
                mAdapter.setData(mDeviceList);
                mAdapter.notifyDataSetChanged();
                // Cleared only after the appended page is on screen, which lets onLoadMore run
                // again.
                isLoadMore = false;
            } else {
                mRecyclerView.stopRefresh(true);
                mAdapter.setData(mDeviceList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置需要筛选的列表
     */
    private void setShownDevList() {
        // Picks the local group that matches the checked top tab, and the offline sub-tab when
        // offline is checked. If no case matches, the previous value stays.
        switch (rg_status_tab.getCheckedRadioButtonId()) {
            case R.id.rb_vehicle_tab_all: //选择全部
                mDeviceShownList = mDeviceList;
                break;
            case R.id.rb_vehicle_tab_online://选择在线
                mDeviceShownList = mDeviceOnLineList;
                break;
            case R.id.rb_vehicle_status_offline: //选择离线
                setOfflineShownDevList();
                break;
        }
    }

    /**
     * 设置需要显示的离线列表
     */
    private void setOfflineShownDevList() {
        switch (rg_status_offline_tab.getCheckedRadioButtonId()) {
            case R.id.rb_vehicle_offline_all: //离线全部
                mDeviceShownList = mDeviceOffLineAllList;
                break;
            case R.id.rb_vehicle_offline_one_day://一天内
                mDeviceShownList = mDeviceOffLine1List;
                break;
            case R.id.rb_vehicle_offline_seven_day://七天内
                mDeviceShownList = mDeviceOffLine7List;
                break;
            case R.id.rb_vehicle_offline_more_week: //7天以上
                mDeviceShownList = mDeviceOffLine7MList;
                break;
        }
    }

    /**
     * 车辆列表LIST点击事件
     */
    class VehicleDetail implements OnItemClickListener, LFRecyclerView.LFRecyclerViewListener, LFRecyclerView.LFRecyclerViewScrollChange {
        //下拉
        @Override
        public void onRefresh() {
            // Starts over at page 1 with the current filters and also refreshes the counts. The
            // spinner is stopped after one second whether or not the reply has come, and again by
            // setListView when it does.
            isLoadMore = false;
            currentPage = 1;
            presenter.getVehicleList(PAGE_SIZE, currentPage, mAccountId, online, leaveDays);
            presenter.getListCount(mAccountId);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != mRecyclerView) {
                        mRecyclerView.stopRefresh(true);
                    }
                }
            }, 1000);
        }

        //加载更多
        @Override
        public void onLoadMore() {
            // Asks for the next page with the same filters: for example, with page 1 shown,
            // scrolling to the end asks for page 2. isLoadMore stays true until setListView shows
            // a normal-mode reply.
            if (isLoadMore) {
                return;
            }
            isLoadMore = true;
            currentPage = currentPage + 1;
            presenter.getVehicleList(PAGE_SIZE, currentPage, mAccountId, online, leaveDays);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != mRecyclerView) {
                        mRecyclerView.stopLoadMore();
                    }
                }
            }, 1000);
        }

        @Override
        public void onClick(int position) {
            Map<String, String> item = null;
            // Outside search and device-login mode the adapter shows mDeviceList, so the position
            // indexes that list. Otherwise it indexes the filtered list that is shown.
            if (!isSearch && !isImeiLogin) {
                item = mDeviceList.get(position);
            } else {
                item = mDeviceShownList.get(position);
            }
            /*是否到期*/
            if (item.containsKey("isNeedPay") && Integer.parseInt(item.get("isNeedPay")) == 1) {
                ToastUtils.show(getContext(), getStringRes(R.string.overdue_dev_tips));
                return;
            }
            //状态为20 不跳转
            if (Integer.parseInt(item.get("status")) == VehicleConfig.UNUSED) {
                return;
            }
            // Opens the detail screen only when lat is present and not "0". The selected fields go
            // out as a sticky event, so the detail screen can read them after it starts.
            if (item.containsKey("lat")) {
                if (!item.get("lat").equals("0")) {
                    Map<String, String> activityData = new HashMap<>();
                    activityData.put("imei", item.get("imei"));
                    activityData.put("name", item.get("name"));
                    activityData.put("status", item.get("status"));
                    activityData.put("statusTime", item.get("statusTime"));
                    activityData.put("heartTime", item.get("heartTime"));
                    activityData.put("gpsTime", item.get("gpsTime"));
                    activityData.put("lat", item.get("lat"));
                    activityData.put("lng", item.get("lng"));
                    activityData.put("iconType", item.get("iconType"));
                    EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_LIST_2_DETAIL, activityData));
                    moveTo(DeviceDetailActivity.class, false);
                }
            }
        }

        @Override
        public void onLongClick(int position) {

        }

        @Override
        public void onRecyclerViewScrollChange(View view, int dx, int dy) {

        }
    }

}
