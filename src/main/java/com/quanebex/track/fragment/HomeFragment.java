/*
 * Shows the home screen's device and alarm statistics and links its summary areas to other bottom
 * tabs. initView binds the views and sets the toolbar title, and initData then asks the
 * HomePresenter for device statistics, alarm statistics and the organisation's long-time-no-move
 * setting. The presenter answers through the HomeView built in createView, whose callbacks fill
 * ring charts and GridViews. Each grid gets a HomeAdapter wrapping a HomeListBean that carries
 * both the item layout and the item list. Tapping a summary area opens "tab_list", while tapping
 * an alarm cell posts a sticky event with the alarm ids and opens "tab_msg".
 */
package com.quanebex.track.fragment;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanebex.track.R;
import com.quanebex.track.activity.MainActivity;
import com.quanebex.track.adapter.MListAdapter;
import com.quanebex.track.base.MListBaseHolder;
import com.quanebex.track.bean.HomeDevTjBean;
import com.quanebex.track.bean.HomeListBean;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.OrgUserHomeStatistics;
import com.quanebex.track.constans.AlarmType;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.holder.HomeListHolder;
import com.quanebex.track.presenter.HomePresenter;
import com.quanebex.track.utils.ToolBarManager;
import com.quanebex.track.viewlayer.HomeView;
import com.quanebex.track.widget.RingChartView;
import com.zalvoza.utils.common.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：首页fragment
 */
public class HomeFragment extends  MBaseFragment<HomeView, HomePresenter> {

    /**
     * These three fields are set by HomeFragment_ViewBinding when ButterKnife.bind runs in
     * initView, and they are reset to null by its unbind.
     */
    @BindView(R.id.home_header)
    public RelativeLayout home_header;
    @BindView(R.id.ll_dev_sum)
    public LinearLayout ll_dev_sum;
    @BindView(R.id.ll_online_sum)
    public LinearLayout ll_online_sum;

    /**
     * 头部部分点击点击切换到设备tab
     * @param v view
     */
    @OnClick({R.id.home_header, R.id.ll_dev_sum,R.id.ll_online_sum})
    public void divOnClick(View v) {
        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        MainActivity mainActivity =(MainActivity)getActivity();
        // All three ids fall through to the same branch, so every summary area opens the same tab.
        switch (v.getId()) {
            case R.id.home_header:
            case R.id.ll_dev_sum:
            case R.id.ll_online_sum:
                mainActivity.switchBottomTab("tab_list");
                break;
        }
    }

    @Override
    public void initView() {
        // Binding must run before anything touches the bound fields or their click handlers, so it
        // comes first.
        ButterKnife.bind(this, getContentView());
        setStatusBarPadding();
        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolBarManager toolBarManager =new ToolBarManager(toolbar);
        toolBarManager.setTitle(getString(R.string.home));
    }

    @Override
    public void initData() {
        // The requests go out in this order, and their results arrive through the HomeView
        // callbacks rather than as return values.
        HomePresenter homePresenter= getPresenter();
        homePresenter.getDeviceStatistics();
        homePresenter.getAlarmStatistics();
        //获取组织长时间未移动电量
        homePresenter.getLongAlarmSetting();
    }

    @Override
    public HomeView createView() {
        // The anonymous view only forwards presenter results to the page-filling methods below.
        return new HomeView() {

            @Override
            public void onDeviceStatisticsResult(OrgUserHomeStatistics result) {
                // 更新界面统计相关信息
                fillStatisticsToPage(result);
            }

            @Override
            public void onAlarmStatisticsResult(List<HomeDevTjBean> list) {
                initAlarmView(list);
            }

        };
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(getContext());
    }

    /**
     * 展现信息到页面上
     *
     * @param statistics
     */
    private void fillStatisticsToPage(OrgUserHomeStatistics statistics) {
        // 1.分别拿到设备总数和组织总数并进行显示
        TextView tv_total_dev_count = findViewById(R.id.tv_total_dev_count);
        TextView tv_total_org_count = findViewById(R.id.tv_total_org_count);
        // Appending "" makes the int a String, so setText(CharSequence) is called instead of the
        // setText(int) overload, which would treat the count as a string resource id.
        tv_total_dev_count.setText(statistics.getDeviceCount() + "");
        tv_total_org_count.setText(statistics.getOrgCount() + "");
        //设备总数
        int wiredDeviceCount = statistics.getWiredDeviceCount();
        int wirelessDeviceCount = statistics.getWirelessDeviceCount();
        // Wired plus wireless counts drive the total-device ring chart and its legend grid.
        initDevSumView(wiredDeviceCount, wirelessDeviceCount);
        //未使用数
        TextView tv_unused_count = findViewById(R.id.tv_unused_count);
        tv_unused_count.setText(statistics.getUnusedDeviceCount() + "");
        //在线总数
        int staticDeviceCount = statistics.getStaticDeviceCount();
        int sleepDeviceCount = statistics.getSleepDeviceCount();
        int moveDeviceCount = statistics.getMoveDeviceCount();
        // The static, sleeping and moving counts drive the online ring chart and its grid.
        initDevOnlineSumView(staticDeviceCount, sleepDeviceCount, moveDeviceCount);
    }

    /**
     * 初始化在线设备数据统计展示
     * @param staticDeviceCount 静止中设备
     * @param sleepDeviceCount 休眠设备
     * @param moveDeviceCount 移动设备
     */
    private void initDevOnlineSumView(int staticDeviceCount, int sleepDeviceCount, int moveDeviceCount) {
        RingChartView rcv_dev_sum_online = findViewById(R.id.rcv_dev_sum_online);
        // The chart gets the raw counts, and the grid below shows the same counts as labelled
        // entries, each with a fixed color.
        rcv_dev_sum_online.setOnlieDevInfo(staticDeviceCount,sleepDeviceCount,moveDeviceCount);
        HomeDevTjBean staticBean = new HomeDevTjBean(getStringRes(R.string.status_not_changing), staticDeviceCount, Color.parseColor("#3D93FB"));
        HomeDevTjBean sleepBean = new HomeDevTjBean(getStringRes(R.string.status_dormancy), sleepDeviceCount, Color.parseColor("#FFC841"));
        HomeDevTjBean moveBean = new HomeDevTjBean(getStringRes(R.string.status_moving), moveDeviceCount, Color.parseColor("#1DD751"));
        // Insertion order (static, sleep, move) is the order of the grid cells.
        List<HomeDevTjBean> homeDevTjList = new ArrayList<>();
        homeDevTjList.add(staticBean);
        homeDevTjList.add(sleepBean);
        homeDevTjList.add(moveBean);
        GridView gvDevCountOnline = findViewById(R.id.gv_dev_count_online);
        HomeListBean homeListBean = new HomeListBean();
        homeListBean.resId = R.layout.home_dev_count_item;
        homeListBean.list = homeDevTjList;
        // A new adapter is built on every call, so a repeated statistics result replaces the grid
        // contents rather than adding to them.
        HomeAdapter homeAdapter = new HomeAdapter(homeListBean);
        gvDevCountOnline.setAdapter(homeAdapter);
    }

    /**
     * 初始化设备总数数据统计展示
     * @param wiredCount 有线设备
     * @param wirelessCount 无线设备
     */
    public void initDevSumView(int wiredCount,int wirelessCount) {
        RingChartView rcv_dev_sum = findViewById(R.id.rcv_dev_sum);
        // The order here (wired, then wireless) matches the list built below.
        rcv_dev_sum.setDevInfo(wiredCount,wirelessCount);
        HomeDevTjBean wiredDevTjBean = new HomeDevTjBean(getStringRes(R.string.wired_equipment), wiredCount, Color.parseColor("#3D93FB"));
        HomeDevTjBean wirelessDevTjBean = new HomeDevTjBean(getStringRes(R.string.wireless_equipment), wirelessCount, Color.parseColor("#FFC841"));
        List<HomeDevTjBean> homeDevTjList = new ArrayList<>();
        homeDevTjList.add(wiredDevTjBean);
        homeDevTjList.add(wirelessDevTjBean);
        GridView gvDevCount = findViewById(R.id.gv_dev_count);
        HomeListBean homeListBean = new HomeListBean();
        homeListBean.resId = R.layout.home_dev_count_item;
        homeListBean.list = homeDevTjList;
        HomeAdapter homeAdapter = new HomeAdapter(homeListBean);
        gvDevCount.setAdapter(homeAdapter);
    }

    /**
     * 初始化告警数据统计展示
     * @param list List<HomeDevTjBean>
     */
    public void initAlarmView(List<HomeDevTjBean> list) {
        LogUtils.e("=======================" + list.size());
        // The alarm grid shows the presenter's list as given, using the home_alarm_item layout.
        GridView gvAlarm = findViewById(R.id.gv_alarm);
        HomeListBean homeListBean = new HomeListBean();
        homeListBean.resId = R.layout.home_alarm_item;
        homeListBean.list = list;
        HomeAdapter homeAdapter = new HomeAdapter(homeListBean);
        gvAlarm.setAdapter(homeAdapter);
        // The listener captures the same list the adapter displays, so a cell's position indexes
        // the matching bean.
        gvAlarm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Three ids are widened to a comma-separated pair, and any other id is sent as
                    // its own number. For example, REGION_OUT becomes "18,19", while an id of 5
                    // stays "5".
                    int alarmId = list.get(position).alarmId;
                    String alarmType = alarmId + "";
                    switch (alarmId) {
                        case AlarmType.REGION_OUT:
                            alarmType = "18,19";
                            break;
                        case AlarmType.FENCE_OUT:
                            alarmType = "16,17";
                            break;
                        case AlarmType.RESIDENT_1:
                            alarmType = "22,23";
                            break;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("alarmId", alarmType);
                    //参数为告警ID
                    EventBus.getDefault().postSticky(new IEvent(EventTable.HOME_2_ALARMINFO, map));
                    MainActivity mainActivity =(MainActivity) getActivity();
                    mainActivity.switchBottomTab("tab_msg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapts a HomeListBean to a list of HomeDevTjBean items, leaving per-item layout choice to
     * the holder.
     */
    class HomeAdapter extends MListAdapter<HomeListBean, HomeDevTjBean> {

        public HomeAdapter(HomeListBean list) {
            super(list);
        }

        @Override
        public MListBaseHolder getHolder(int resId) {
            // Passing the bean's resId lets this one adapter class serve both home_dev_count_item
            // and home_alarm_item.
            return new HomeListHolder(resId,getData().resId);
        }
    }
    @Override
    public int getLayoutId() {
        // This layout becomes the content view that every findViewById call in this class
        // searches.
        return R.layout.fragment_home;
    }
}
