/*
 * Shows a paged, pull-to-refresh list of alarm records for one device. The device IMEI and name
 * arrive in a sticky EventBus event, which is delivered while initView registers and before the
 * title is set and the first page is requested. request sends the page query. isLoadMore decides
 * whether its result replaces or extends mAlarmInfoList, and onRefresh and onLoadMore set that
 * flag along with currentPage. Tapping a row posts that alarm's details as another sticky event
 * and opens the detail screen.
 */
package com.quanebex.track.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.quanebex.track.R;
import com.quanebex.track.adapter.AlarmMsgAdapter;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.bean.AlarmInfo;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.LanguageUtil;
import com.quanebex.track.utils.ToolBarManager;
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

public class AlarmActivity extends BaseActivity implements LFRecyclerView.LFRecyclerViewScrollChange, OnItemClickListener, LFRecyclerView.LFRecyclerViewListener {

    @BindView(R.id.recyclerView)
    LFRecyclerView mRecyclerView;

    private AlarmMsgAdapter alarmMsgAdapter;

    /**
     * Empty until onEvent supplies them. Without that event the request is sent with an empty imei
     * and the toolbar title is empty.
     */
    private String deviceImei = "";
    private String gpsDevName = "";

    private ToolBarManager toolBarManager;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * One-based page number sent with each request. onRefresh resets it to 1 and onLoadMore
     * increments it.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * When true the next response is appended; when false it replaces the list. It starts true, so
     * the first page is appended to the empty list.
     */
    private boolean isLoadMore = true;

    private List<AlarmInfo> mAlarmInfoList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_info;
    }

    @Override
    public void initView() {
        // Registering delivers any pending sticky IEvent to onEvent right away, so deviceImei and
        // gpsDevName are set before the title and the first request below use them.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this , getColorRes(R.color.white));


        toolBarManager = new ToolBarManager(this , mToolbar);
        toolBarManager.showBackIcon(true);

        toolBarManager.setTitle(gpsDevName);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(true);
        mRecyclerView.setNoDateShow();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setLFRecyclerViewListener(this);
        mRecyclerView.setScrollChangeListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        alarmMsgAdapter = new AlarmMsgAdapter(mAlarmInfoList , true);
        mRecyclerView.setAdapter(alarmMsgAdapter);

        request();
    }

    private void request(){
        Map<String , String> map = new HashMap<>();
        map.put("imei" , deviceImei);
        // Which list of alarm type ids is sent depends on LanguageUtil.isChina(). The first list
        // has the ids 18, 19, 21, 22 and 23, which the second one leaves out.
        if(LanguageUtil.isChina()) {
            map.put("typeIdsStr" , "3,2,99,12,16,17,4,18,19,1,21,22,23,44,45,32,33,34,35,36,27,28");
        }else{
            map.put("typeIdsStr" , "3,2,99,12,16,17,4,1,44,45,32,33,34,35,36,27,28");
        }
        map.put("needCount" , "true");
        map.put("needAddress" , "1");
        map.put("currentPage" , "" + currentPage);
        map.put("pageSize" , "" + pageSize);
        // The response language follows isInnerAppChina, a separate check from the one that picks
        // the type ids above.
        map.put("lang" , LanguageUtil.isInnerAppChina()?"zh":"en");
        LogUtils.e("接口参数 ："+ new Gson().toJson(map));
        RetrofitUtil.getNetSrvice()
                .getAlarmList(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<List<AlarmInfo>>(this) {
                    @Override
                    public void onSuccess(List<AlarmInfo> alarmInfos) {
                        // A null result is ignored and leaves the shown rows unchanged.
                        if(alarmInfos != null){
                            // An empty first page clears the adapter; during load-more an empty
                            // page keeps the rows already shown.
                            if(alarmInfos.isEmpty() && !isLoadMore){
                                alarmMsgAdapter.clear();
                                alarmMsgAdapter.notifyDataSetChanged();
                            }else{
                                // A refresh drops the old rows before adding the new page. For
                                // example, a refresh returning 20 rows leaves 20, and a following
                                // load-more of 20 rows gives 40.
                                if(!isLoadMore){
                                    mAlarmInfoList.clear();
                                }
                                mAlarmInfoList.addAll(alarmInfos);
                                alarmMsgAdapter.setList(mAlarmInfoList);
                                alarmMsgAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getAlarmList ==>" + message);
                    }
                });
    }

    @Override
    public void onRecyclerViewScrollChange(View view, int dx, int dy) {

    }

    /**
     * Being sticky, this subscription still receives an event posted before the activity
     * registered. Only VEHICLE_DETAIL_2_ALARM_LIST events are used.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event){
        if(event != null){
            if(event.getType() == EventTable.VEHICLE_DETAIL_2_ALARM_LIST){
                deviceImei = event.getString("imei");
                gpsDevName = event.getString("gpsDevName");

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the register in initView, so the bus stops delivering to this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLongClick(int position) {

    }

    @Override
    public void onClick(int position) {
        // The position indexes the adapter's current list.
        AlarmInfo alarmInfo = alarmMsgAdapter.getList().get(position);
        if(alarmInfo != null){
            Map<String, Object> map = new HashMap<>();
            map.put("deviceAlarmId", "" + alarmInfo.getDeviceAlarmId());
            map.put("devName", alarmInfo.getDeviceName());
            map.put("devAlarmType", alarmInfo.getAlarmTypeBean().getAlarmTypeId());
            map.put("devAlarmTime", alarmInfo.getAlarmTime());
            // Address and fence name are put only when non-empty, so the detail screen finds them
            // absent rather than empty.
            if(!TextUtils.isEmpty(alarmInfo.getAddress())){
                map.put("devAddress", alarmInfo.getAddress());
            }
            if(!TextUtils.isEmpty(alarmInfo.getFenceName())){
                map.put("devFenceName", alarmInfo.getFenceName());
            }
            // Posted sticky before the detail screen starts, so that screen can still receive it
            // when it registers later.
            EventBus.getDefault().postSticky(new IEvent(EventTable.ALARM_LIST_2_INFO , map));
            moveTo(AlarmInfoActivity.class , false);
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        isLoadMore = false;
        request();

        // The spinner stops after a fixed 1000 ms, not when the request finishes. The null check
        // covers the bound field having been cleared by then.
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
        // The page advances before the request, so after a refresh to page 1 the first load-more
        // asks for page 2.
        currentPage ++ ;
        request();

        // The load-more indicator likewise stops after a fixed 1500 ms.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.stopLoadMore();
                }
            }
        }, 1500);
    }
}
