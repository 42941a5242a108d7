/*
 * Shows a paged list of alarm messages from the server, with a search box for picking one device
 * and a dialog for picking alarm types. Every load goes through request(), which sends the shared
 * imei, typeIdsStr, currentPage and pageSize fields. isLoadMore then decides in onSuccess whether
 * the reply replaces or extends mAlarmInfoList. Refresh, filter submit, a picked search result and
 * a sticky home-screen event each reset to page 1 and replace the list, while load-more advances
 * the page and appends. initView registers with EventBus, reads cached settings, builds the
 * adapter and starts the first load, and onDestroy unregisters.
 */
package com.quanebex.track.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.activity.AlarmInfoActivity;
import com.quanebex.track.adapter.AlarmMsgAdapter;
import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.bean.AlarmInfo;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.SearchDeviceBean;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.LanguageUtil;
import com.quanebex.track.vary.MultiViewHelper;
import com.quanebex.track.widget.AlarmFilterDialog;
import com.quanebex.track.widget.ClearEditText;
import com.zalvoza.utils.adapter.recyclerview.CommonAdapter;
import com.zalvoza.utils.adapter.recyclerview.base.ViewHolder;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.DensityUtils;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息提醒fragment
 */
public class AlarmMsgFragment extends BaseFragment implements AlarmFilterDialog.OnSubmitListener, OnItemClickListener, LFRecyclerView.LFRecyclerViewListener, LFRecyclerView.LFRecyclerViewScrollChange {

    /**
     * These three views are filled in by the binding class when the layout is bound and set back
     * to null on unbind, so they are only usable between those two points.
     */
    @BindView(R.id.header)
    LinearLayout headerLl;
    @BindView(R.id.filter_et)
    ClearEditText searchEt;
    @BindView(R.id.recyclerView)
    LFRecyclerView mRecyclerView;
    /**
     * A new dialog is built on every filter tap, and its result comes back through onSubmit.
     */
    private AlarmFilterDialog dialog;

    /**
     * Holds every page loaded so far, and the adapter is built over this same list object, so it
     * shows changes made here once it is notified.
     */
    private List<AlarmInfo> mAlarmInfoList = new ArrayList<>();
    /**
     * Holds the device matches for the current search text and is shared with the popup's adapter,
     * so it is always refilled in place and never replaced.
     */
    private List<SearchDeviceBean> searchList = new ArrayList<>();
    private AlarmMsgAdapter alarmMsgAdapter;
    private MultiViewHelper multiViewHelper;
    private PopupWindow popupWindow;
    private RecyclerView popupRv;
    /**
     * Sent as the imei parameter on every list request. It starts empty, is set from the cache on
     * single-device login or from a picked search result, and is emptied when the search box is
     * cleared.
     */
    private String imei = "";
    /**
     * Page numbers start at 1. Every action that replaces the list resets this to 1, and only
     * onLoadMore increments it.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Comma-separated alarm type ids, left out of the request when empty.
     */
    private String typeIdsStr = "";
    /**
     * When true the next successful reply is appended to mAlarmInfoList, and when false it
     * replaces it.
     */
    private boolean isLoadMore = true;
    private boolean singleDeviceLogin = false;
    /**
     * False until the first successful list load, and passed to ProgDiagObserver so the first
     * request and later ones are built with a different flag.
     */
    private boolean hasEntered = false;
    /**
     * Set only by onEvent. A pending sticky event is delivered during register() in initView, so
     * this may already hold a value when initView checks it.
     */
    private String alarmId;

    @OnClick(R.id.filter_tv)
    public void handleFilter() {
        dialog = new AlarmFilterDialog(getContext());
        dialog.setOnSubmitListener(this);
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alarm_msg;
    }

    @Override
    public void initView() {
        setStatusBarPadding();
        // Registering delivers any pending sticky event at once, which can set alarmId and start a
        // request before the rest of initView runs.
        EventBus.getDefault().register(this);
        // On single-device login the list is fixed to the cached device, and the search header is
        // hidden.
        singleDeviceLogin = Acache.get().getBoolean("is_device_login");
        if(singleDeviceLogin){
            imei = Acache.get().getString("device_imei");
            headerLl.setVisibility(View.GONE);
        } else {
            headerLl.setVisibility(View.VISIBLE);
        }
        // The cached filter applies unless an alarm id from the home screen has arrived, which
        // then takes priority.
        typeIdsStr = Acache.get().getString("alarm_filter_cache");
        LogUtils.e("typeIdsStr = " + typeIdsStr);
        if(!TextUtils.isEmpty(alarmId)){
            typeIdsStr = alarmId;
            LogUtils.e("alarmId = " + alarmId);
        }
        initSearchBar();
        multiViewHelper = new MultiViewHelper(getContext(), mRecyclerView);
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(true);
        mRecyclerView.setNoDateShow();
        mRecyclerView.setAutoLoadMore(true);//是否自动加载更多
        mRecyclerView.setOnItemClickListener(this);  //设置点击事件
        mRecyclerView.setLFRecyclerViewListener(this);
        mRecyclerView.setScrollChangeListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        alarmMsgAdapter = new AlarmMsgAdapter(mAlarmInfoList);
        mRecyclerView.setAdapter(alarmMsgAdapter);
        // First load, page 1, with the filters set above.
        request();
    }

    /**
     * Shows the list when it has items and the empty-state view otherwise. It also runs after a
     * failed load, so a failed first load still leaves a visible state.
     */
    private void handleMutiView() {
        if(mAlarmInfoList != null && !mAlarmInfoList.isEmpty()){
            multiViewHelper.restore();
        } else {
            multiViewHelper.showNoMsg();
        }
    }

    /**
     * 是否可以加载更多
     */
    private void handleCanLoadMore(List<AlarmInfo> alarmInfoList) {
        // Skips the update when the reply arrives after the fragment is no longer added.
        if(!isAdded()) return;
        if(alarmInfoList == null) {
            mRecyclerView.setLoadMore(false);
        } else if(alarmInfoList.size() < pageSize) {
            mRecyclerView.setLoadMore(false);
        }  else {
            mRecyclerView.setLoadMore(true);
        }
    }

    /**
     * 初始化搜索框
     */
    private void initSearchBar() {
        searchEt.setNeedIcon(true);
        // The search action queries with the trimmed text, and blank text only shows a hint toast.
        searchEt.setActionListener(new ClearEditText.OnActionClickListener() {
            @Override
            public void onAction() {
                String deviceName = searchEt.getText().toString().trim();
                if(!TextUtils.isEmpty(deviceName)){
                    searchRequest(deviceName);
                } else {
                    Toasting(getStringRes(R.string.alarm_msg_search_hint));
                }
            }
        });

        // Clearing drops the device filter and resets paging, so the next request covers all
        // devices from page 1 and replaces the list.
        searchEt.setOnClearClickListener(new ClearEditText.OnClearClickListener() {
            @Override
            public void onClick() {
                imei = "";
                currentPage = 1;
                isLoadMore = false;
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            // Every text change sends a new search, and blank text instead empties the results and
            // hides the popup.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String deviceName = charSequence.toString().trim();
                if(!TextUtils.isEmpty(deviceName)){
                    searchRequest(deviceName);
                } else {
                    searchList.clear();
                    if(popupWindow != null) popupWindow.dismiss();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Runs only while popupWindow is null, and later searches reuse the popup and just notify its
     * adapter. Its height is half the screen width.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_alarm_popup, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(getContext())/2);
        popupRv = contentView.findViewById(R.id.alarm_device_rv);
        popupRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows bind straight to searchList, so refilling that list and notifying the adapter
        // updates them.
        popupRv.setAdapter(new CommonAdapter<SearchDeviceBean>(getContext(), R.layout.layout_alarm_filter_item, searchList) {
            @Override
            protected void convert(ViewHolder holder, SearchDeviceBean device, int position) {
                holder.setText(R.id.alarm_item_title_tv,device.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picking a device makes it the imei filter and reloads from page 1,
                        // replacing the list.
                        popupWindow.dismiss();
                        currentPage = 1;
                        isLoadMore = false;
                        imei = device.getId();
                        request();
                    }
                });
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return super.onCreateViewHolder(parent, viewType);
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-focusable popup leaves focus and the keyboard on the search field, so typing can
        // go on while results show, and outside touches close it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
        // Anchored below the search field with a 13 dp gap.
        popupWindow.showAsDropDown(searchEt, 0, DensityUtils.dp2px(getContext(), 13f));

    }

    /**
     * Fetches devices matching name, keeps the type 2 entries and shows the popup if any remain,
     * otherwise hides it. A null result changes nothing, and failures are only logged.
     */
    private void searchRequest(String name) {
        RetrofitUtil.getNetSrvice().getAlarmSearch(name)
                .compose(RxHelper.<List<SearchDeviceBean>>observableIO2Main(getContext()))
                .subscribe(new ProgDiagObserver<List<SearchDeviceBean>>(getContext(), false){

                    @Override
                    public void onSuccess(List<SearchDeviceBean> searchDeviceBeans) {
                        if(searchDeviceBeans != null) {
                            // The popup adapter keeps the list it was built with, so the results
                            // fill that one list in place and the notify call shows them.
                            searchList.clear();
                            searchList.addAll(filterSearchData(searchDeviceBeans));
                            if (searchList != null && searchList.size() > 0) {
                                if(popupWindow != null){
                                    popupRv.getAdapter().notifyDataSetChanged();
                                    popupWindow.showAsDropDown(searchEt, 0, DensityUtils.dp2px(getContext(), 13f));
                                }else {
                                    showPopupWindow();
                                }
                            } else {
                                if(popupWindow != null) popupWindow.dismiss();
                            }
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getAlarmSearch ==>" + msg);
                    }

                });
    }

    /**
     * Keeps entries whose type is 2, in their original order.
     */
    private List<SearchDeviceBean> filterSearchData(List<SearchDeviceBean> searchDeviceBeans) {
        List<SearchDeviceBean> deviceList = new ArrayList<>();
        for (SearchDeviceBean bean : searchDeviceBeans){
            if (bean.getType() == 2){
                deviceList.add(bean);
            }
        }
        return deviceList;
    }

    /**
     * The imei is always sent, even when it is an empty string, while typeIdsStr is added only
     * when non-empty. For example, the third page sends currentPage=3 and pageSize=20, and lang is
     * zh or en depending on the app language check.
     */
    private void request() {
        Map<String,String> map = new HashMap<>();
        map.put("imei",imei);
        if(!TextUtils.isEmpty(typeIdsStr)) {
            map.put("typeIdsStr",typeIdsStr);
        }
        map.put("needCount","true");
        map.put("currentPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        map.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        LogUtils.e("接口参数 ：" + new Gson().toJson(map));
        RetrofitUtil.getNetSrvice().getAlarmList(map)
                .compose(RxHelper.<List<AlarmInfo>>observableIO2Main(getContext()))
                .subscribe(new ProgDiagObserver<List<AlarmInfo>>(getContext(), hasEntered){
            @Override
            public void onSuccess(List<AlarmInfo> alarmInfoList) {
                LogUtils.e("---pp--:" + isLoadMore + "---length:" + (alarmInfoList == null ? 0 : alarmInfoList.size()));
                // A fresh first page replaces what was shown, while a load-more page is appended.
                if (!isLoadMore) {
                    mAlarmInfoList.clear();
                }
                if (alarmInfoList != null){
                    mAlarmInfoList.addAll(alarmInfoList);
                }

                // The decision uses the size of the raw reply, not of the merged list.
                handleCanLoadMore(alarmInfoList);
                alarmMsgAdapter.setList(mAlarmInfoList);
                alarmMsgAdapter.notifyDataSetChanged();
                LogUtils.e("---pp--:--1" );
                handleMutiView();
                hasEntered = true;
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.e("getAlarmList ==>" + msg);
                // On failure the list keeps whatever it already held.
                handleMutiView();
            }
        });
    }

    private List<AlarmInfo> filter(List<AlarmInfo> data){
        List<AlarmInfo> filteredList = new ArrayList<>();
        if(!TextUtils.isEmpty(typeIdsStr)){
            String[] ids = typeIdsStr.split(",");
            for(AlarmInfo info : data){
                for(String id : ids){
                    if (info.getAlarmTypeBean().getAlarmTypeId() == Integer.parseInt(id)){
                        filteredList.add(info);
                    }
                }
            }
        }
        return filteredList;
    }

    /**
     * An empty choice falls back to a fixed list of type ids, a longer one when
     * LanguageUtil.isChina() is true and a shorter one otherwise. Any other choice is used as
     * given, and the list then reloads from page 1.
     */
    @Override
    public void onSubmit(String choice) {
        LogUtils.e("choice = " + choice);
        if (TextUtils.isEmpty(choice)){
            if (LanguageUtil.isChina()){
                typeIdsStr = "3,2,99,12,16,17,4,18,19,1,21,22,23,44,45,32,33,34,35,36,27,28";
            } else {
                typeIdsStr = "3,2,99,12,16,17,4,1,44,45,32,33,34,35,36,27,28";
            }
        } else {
            typeIdsStr = choice;
        }
        isLoadMore = false;
        currentPage = 1;
        request();
    }

    /**
     * Sends the tapped alarm's details as a sticky ALARM_LIST_2_INFO event before starting
     * AlarmInfoActivity, so a subscriber that registers later still receives it. Address and fence
     * name are added only when non-empty.
     */
    @Override
    public void onClick(int position) {
        AlarmInfo info = alarmMsgAdapter.getList().get(position);
        if(info != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("deviceAlarmId", info.getDeviceAlarmId() + "");
            map.put("devName", info.getDeviceName());
            map.put("devAlarmType", info.getAlarmTypeBean().getAlarmTypeId());
            map.put("devAlarmTime", info.getAlarmTime());
            LogUtils.e("devAddress:-----" + (info.getAddress() == null));
            if(!TextUtils.isEmpty(info.getAddress())) {
                map.put("devAddress", info.getAddress());
            }
            if(!TextUtils.isEmpty(info.getFenceName())){
                map.put("devFenceName", info.getFenceName());
            }
            EventBus.getDefault().postSticky(new IEvent(EventTable.ALARM_LIST_2_INFO, map));
            moveTo(AlarmInfoActivity.class, false);
        }
    }

    @Override
    public void onLongClick(int position) {

    }

    /**
     * Reloads from page 1 and stops the refresh indicator after a fixed second, whether or not the
     * reply has arrived.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        isLoadMore = false;
        request();
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guards against the view having been unbound before the delay ends.
                if (mRecyclerView != null) {
                    mRecyclerView.stopRefresh(true);
                }
            }
        }, 1000);
    }

    /**
     * Moves to the next page, for example from 1 to 2, and appends the result. The footer is
     * stopped after two seconds regardless of the reply.
     */
    @Override
    public void onLoadMore() {
        isLoadMore = true;
        currentPage ++;
        request();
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
    public void onRecyclerViewScrollChange(View view, int mSx, int mSy) {

    }

    /**
     * Acts only on HOME_2_ALARMINFO. It uses the sent alarm id as the type filter, reloads page 1,
     * and removes the sticky event so a later registration does not receive it again.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if(event != null && event.getType() == EventTable.HOME_2_ALARMINFO){
            alarmId = event.getString("alarmId");
            typeIdsStr = alarmId;
            currentPage = 1;
            isLoadMore = false;
            request();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView, so EventBus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
