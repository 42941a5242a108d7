/*
 * Shows the account's tracked devices as markers on a Baidu map, with optional name bubbles, an
 * info panel for the tapped device, and a repeating 20 s reload. Presenter results enter through
 * setData, which clears the map and both lists; drawDevsMarker then keeps devices with
 * coordinates, and drawMarker builds a marker bean per device on a pool thread. shownDevList and
 * markerBeanList stay aligned by position, and the marker tap, bubble toggle and selection restore
 * all look up both lists with the same index. isRefreshOver blocks reloads and the detail link
 * until a draw completes, and isFinish stops drawing once the fragment is destroyed.
 */
package com.quanebex.track.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.quanebex.track.R;
import com.quanebex.track.activity.DeviceDetailActivity;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.MapMarkerBean;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.presenter.VehicleMapPresenter;
import com.quanebex.track.utils.BaiduMapMaster;
import com.quanebex.track.utils.CommonUtils;
import com.quanebex.track.utils.VehicleListBMapUtil;
import com.quanebex.track.viewlayer.VehicleMapView;
import com.quanebex.track.widget.MapBubbleTextView;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ThreadManager;
import com.zalvoza.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

//车辆列表地图分布
public class VehicleMapFragment extends VehicleListBaseFragment<VehicleMapView, VehicleMapPresenter> {
    /**
     * Cached in initData; the timer checks it for null, but drawMarker uses it directly.
     */
    private VehicleMapPresenter presenter;

    /**
     * Devices that have both lat and lng keys and whose lat is not the string "0", in the order
     * received; position i here matches position i in markerBeanList.
     */
    private List<Map<String, String>> shownDevList = new ArrayList<>();
    private List<MapMarkerBean> markerBeanList = new ArrayList<>();    //全部marker包装bean


    private boolean isAllBubbleShown = false;   //气泡标签显示
    private boolean hasSingleBubbleChecked = false;  //标签已被单独打开

    private boolean isFirstDev = true;       //初次地图animate

    private boolean isFinish = false;    //停止marker绘制
    /**
     * Starts false, so the refresh button, timer tick and detail link do nothing until the first
     * drawMarker run completes.
     */
    private boolean isRefreshOver = false;   //标志刷新结束


    private boolean isDetailback = false;    //进入到单个车辆详情中

    /**
     * imei of the singly selected device when a reload starts, or null; drawMarker matches it
     * against the new list to reselect that device.
     */
    private String preImei;

    /**
     * Auto-refresh tick: skipped while a previous load is still drawing (isRefreshOver false),
     * otherwise remembers the selected device and reloads; either way it reschedules itself every
     * 20 s.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the tick while a draw is in progress, but keeps the loop going.
            if (!isRefreshOver) {
                mHandler.sendEmptyMessageDelayed(0, 20 * 1000);
                return;
            }
            // Cleared before requesting data, so another tick or the refresh button cannot start a
            // second load; drawMarker sets it back to true.
            isRefreshOver = false;

            if (hasSingleBubbleChecked && currentDev != null) {
                preImei = currentDev.get("imei");
            } else preImei = null;

            // Both requests end in setMapFragmentData through the view callbacks below.
            if (isImeiLogin) {
                if (presenter != null) presenter.getImeiLoginData(loginImei);
            } else {
                if (presenter != null) presenter.getMapListData(mAccountId);
            }
            mHandler.sendEmptyMessageDelayed(0, 20 * 1000);
        }
    };

    /**
     * Device shown in the bottom panel; null when nothing is selected and reset on every reload.
     */
    private Map<String, String> currentDev;
    /**
     * Bean of the last selected marker, used to uncheck or remove its bubble when another marker
     * is chosen and to avoid drawing a second bubble for it.
     */
    private MapMarkerBean preMarkerBean;
    private LinearLayout ll_bottom;
    private TextView tv_dev_name, tv_distance, tv_address;
    private LatLng currentPoint;   //当前位置的经纬度


    //地图
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    private BaiduMapMaster baiduMapMaster;


    @Override
    public void initView() {
        initMapView();
        initBottomView();
        initListener();
    }

    private void initBottomView() {
        ll_bottom = findViewById(R.id.ll_dev_info);
        tv_dev_name = findViewById(R.id.tv_map_distribution_dev_name);
        tv_distance = findViewById(R.id.tv_map_distribution_distance);
        tv_address = findViewById(R.id.tv_map_distribution_dev_address);
    }

    @Override
    public VehicleMapPresenter createPresenter() {


        return new VehicleMapPresenter(getContext());
    }

    @Override
    public VehicleMapView createView() {

        // Both list callbacks take the refresh path of setData, so a reload keeps the current map
        // view instead of recentering.
        return new VehicleMapView() {
            @Override
            public void onImeiLoginData(List<Map<String, String>> devlist) {
                setMapFragmentData(devlist);
            }

            @Override
            public void onMapListData(List<Map<String, String>> devlist) {
                setMapFragmentData(devlist);
            }

            @Override
            public void onVehicleAddress(String address) {
                tv_address.setText(address);
            }
        };
    }

    @Override
    public void initData() {
        presenter = getPresenter();
    }


    //设置账号及其设备数据
    // Synchronized with drawMarker, so the lists are not cleared and refilled while the pool thread
    // still draws the previous ones.
    public synchronized void setData(int accountId, List<Map<String, String>> devlist) {
        // First-load path: it resets isFirstDev so the map centers on the first drawn device, and
        // it never restores a previous selection.
        mAccountId = accountId;
        recoverOriginStatus(false);
        processDeviceList(devlist, false);
    }

    //刷新后设置设备数据
    public synchronized void setData(List<Map<String, String>> devlist) {
        recoverOriginStatus(true);
        processDeviceList(devlist, true);
    }

    public void setMapFragmentData(List<Map<String, String>> devlist) {
        setData(devlist);
    }

    private void processDeviceList(List<Map<String, String>> devlist, boolean isRefresh) {
        drawDevsMarker(devlist, isRefresh);
    }

    private void recoverOriginStatus(boolean isRefresh) {
        // Removes every overlay, markers and bubbles alike, so the lists must be emptied too to
        // stay in step with the map.
        mBaiduMap.clear();
        shownDevList.clear();
        markerBeanList.clear();
        preMarkerBean = null;
        currentDev = null;
        ll_bottom.setVisibility(View.INVISIBLE);
        // Only an account load re-enables centering; refreshes keep whatever area the user is
        // viewing.
        if (!isRefresh) isFirstDev = true;
    }


    private void initListener() {
        //跳转到单个车辆详情
        final TextView tv_todetail = findViewById(R.id.tv_map_distribution_to_detail);
        tv_todetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新未结束时不响应
                if (!isRefreshOver) return;
                //判断当前设备是否逾期
                if (currentDev != null && currentDev.containsKey("isNeedPay")) {
                    // A value of 1 blocks navigation with a toast; the value is parsed as an int,
                    // so it must be numeric.
                    if (Integer.parseInt(currentDev.get("isNeedPay")) == 1) {
                        ToastUtils.show(getContext(), getStringRes(R.string.overdue_dev_tips));
                        return;
                    }
                }

                // Copies the selected fields plus the address text now shown in the panel, which
                // came from getVehicleAddress.
                Map<String, String> currentDevNow = new HashMap<String, String>();   //传数据的设备

                currentDevNow.put("imei", currentDev.get("imei"));
                currentDevNow.put("name", currentDev.get("name"));
                currentDevNow.put("status", currentDev.get("status"));
                currentDevNow.put("statusTime", currentDev.get("statusTime"));
                currentDevNow.put("heartTime", currentDev.get("heartTime"));
                currentDevNow.put("gpsTime", currentDev.get("gpsTime"));
                currentDevNow.put("lat", currentDev.get("lat"));
                currentDevNow.put("lng", currentDev.get("lng"));
                currentDevNow.put("iconType", currentDev.get("iconType"));
                currentDevNow.put("gpsAddress", tv_address.getText().toString());

                // Posted sticky so the detail activity can still receive it after it starts.
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_LIST_2_DETAIL, currentDevNow));
                moveTo(DeviceDetailActivity.class, false);
                // Lets onStart restart the timer when the user comes back from the detail page.
                isDetailback = true;
            }
        });

        //地图上marker的点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                // Markers without extra info are ignored here.
                if (extraInfo == null) return false;

                if (ll_bottom.getVisibility() == View.INVISIBLE) {
                    ll_bottom.setVisibility(View.VISIBLE);
                }

                // The int stored under "index" is used in both lists, so it must equal the
                // device's position when it was drawn.
                int index = extraInfo.getInt("index");//获取当前点击的位置

                MapMarkerBean markerBean = markerBeanList.get(index);//获取当前点击的车辆
                // Draws a highlighted bubble if none exists yet; otherwise marks the existing
                // bubble as checked.
                if (markerBean.getBubbleMarker() == null) {
                    drawPointedBubble(index, true);
                } else {
                    markerBean.setMarkerChecked(true);
                }

                // With all bubbles on, the previous bubble stays but is unchecked; with them off
                // it is removed, so only one bubble remains.
                if (preMarkerBean != null && preMarkerBean != markerBean) {
                    if (isAllBubbleShown) {
                        preMarkerBean.setMarkerChecked(false);
                    } else {
                        preMarkerBean.removeBubbleMarker();
                    }

                }
                preMarkerBean = markerBean;

                currentDev = shownDevList.get(index);
                setDevInfoOnBottomView(currentDev);

                LogUtils.e("点吉当前力标");
                // The address arrives later through onVehicleAddress and fills tv_address.
                getPresenter().getVehicleAddress(currentDev.get("imei"));

                LatLng devPoint = new LatLng(Double.parseDouble(currentDev.get("lat")), Double.parseDouble(currentDev.get("lng")));
                baiduMapMaster.setDevPoint(devPoint);
                // Lets the next reload remember this device's imei and restore the selection.
                hasSingleBubbleChecked = true;
                return false;
            }
        });

        //显示所有标签
        final ImageButton ib_bubble_show = findViewById(R.id.ib_bubble_show);
        ib_bubble_show.setActivated(isAllBubbleShown);

        ib_bubble_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAllBubbleShown = !isAllBubbleShown;

                if (isAllBubbleShown) {
                    ll_bottom.setVisibility(View.INVISIBLE);
                    ToastUtils.show(getApplicationContext(), getStringRes(R.string.open_bubble_show));
                    setAllBubbleShown();
                } else {
                    ToastUtils.show(getApplicationContext(), getStringRes(R.string.close_bubble_show));
                    // Turning bubbles off also drops the selection, so the next reload restores
                    // nothing.
                    for (MapMarkerBean markerBean : markerBeanList) {
                        markerBean.removeBubbleMarker();
                    }
                    ll_bottom.setVisibility(View.INVISIBLE);
                    currentDev = null;
                    preMarkerBean = null;
                    hasSingleBubbleChecked = false;
                }
                ib_bubble_show.setActivated(isAllBubbleShown);
            }
        });
        //刷新
        ImageButton ib_list_refresh = findViewById(R.id.ib_list_refresh);
        ib_list_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the timer, but a manual refresh does not schedule another tick.
                if (!isRefreshOver) return;
                isRefreshOver = false;

                if (hasSingleBubbleChecked && currentDev != null) {
                    preImei = currentDev.get("imei");
                } else preImei = null;

                if (isImeiLogin) {
                    getPresenter().getImeiLoginData(loginImei);
                } else {
                    getPresenter().getMapListData(mAccountId);
                }
            }
        });
    }


    private void setAllBubbleShown() {
        LogUtils.e("size = " + markerBeanList.size());
        // Above 30 markers, bubbles go only on the positions returned by
        // CommonUtils.produceNum2(1, size - 1, 30), so 50 markers call it with 1, 49 and 30; a
        // null result draws none.
        if (markerBeanList.size() > 30) {
            int[] bubblelist = CommonUtils.produceNum2(1, markerBeanList.size() - 1, 30);

            if (bubblelist != null) {
                for (int i = 0; i < bubblelist.length; i++) {
                    drawPointedBubble(bubblelist[i], false);
                }
            }

        } else {
            // With 30 or fewer, every marker gets a bubble, e.g. 12 markers give indices 0 to 11.
            for (int i = 0; i < markerBeanList.size(); i++) {
                drawPointedBubble(i, false);
            }
        }
    }


    private void drawDevsMarker(final List<Map<String, String>> devlist, final Boolean isRefresh) {

        for (int i = 0; i < devlist.size(); i++) {
            Map<String, String> device = devlist.get(i);
            if (device.containsKey("lat") && device.containsKey("lng")) {
                // A string comparison: lat "0" is dropped but "0.0" is kept.
                if (!device.get("lat").equals("0")) {
                    shownDevList.add(device);
                }
            }
        }
        //绘制marker
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                drawMarker(isRefresh);
            }
        });
    }

    private synchronized void drawMarker(Boolean isRefresh) {
        // Stays -1 unless this is a refresh and some device's imei equals preImei; a later match
        // replaces an earlier one.
        int index = -1;
        for (int i = 0; i < shownDevList.size(); i++) {
            // Checked on every device so onDestroy can stop a long draw part way.
            if (isFinish) break;

            Map<String, String> device = shownDevList.get(i);
            if (isRefresh) {
                if (device.get("imei").equals(preImei)) {
                    index = i;
                }
            }

            OverlayOptions options = VehicleListBMapUtil.getVehicleMarkerOptions(i, device);

            Marker marker = (Marker) mBaiduMap.addOverlay(options);

            LatLng devPoint = new LatLng(Double.parseDouble(device.get("lat")), Double.parseDouble(device.get("lng")));

            // Centers on the first drawn device only once after an account load.
            if (isFirstDev) {
                isFirstDev = false;
                baiduMapMaster.setCenter(devPoint);
                baiduMapMaster.setDevPoint(devPoint);
            }

            MapMarkerBean markerBean = new MapMarkerBean();
            markerBean.setVehicleMarker(marker);
            markerBean.setIndex(i);
            markerBean.setDevPoint(devPoint);
            // The list was cleared before this run, so inserting at i appends and keeps the index
            // equal to the position in shownDevList.
            markerBeanList.add(i, markerBean);
        }

        // After destroy, returns without setting isRefreshOver, so no further reload is started.
        if (isFinish) return;

        // Reapplies the all-bubbles mode to the new markers.
        if (isAllBubbleShown) setAllBubbleShown();

        if (index != -1) {    //刷新前选中的设备仍在列表中，恢复选中
            // This runs on a pool thread, so the view change is posted to the UI thread.
            ll_bottom.post(new Runnable() {
                @Override
                public void run() {
                    ll_bottom.setVisibility(View.VISIBLE);
                }
            });

            MapMarkerBean markerBean = markerBeanList.get(index);
            if (markerBean.getBubbleMarker() == null) {
                drawPointedBubble(index, true);
            } else {
                markerBean.setMarkerChecked(true);
            }
            preMarkerBean = markerBean;

            currentDev = shownDevList.get(index);
            setDevInfoOnBottomView(currentDev);
            presenter.getVehicleAddress(currentDev.get("imei"));
        }
        // Set last, reopening the refresh button, timer and detail link only after all markers and
        // the restored selection are in place.
        isRefreshOver = true;
    }

    //气泡设备名
    private void drawPointedBubble(int i, boolean isHighLight) {
        // Stops here after destroy, since this can be reached from the pool thread.
        if (isFinish) return;

        final MapMarkerBean markerBean = markerBeanList.get(i);
        if (preMarkerBean != null) {
            int index = preMarkerBean.getIndex();
            // If this index is the selected marker, its bubble is just checked instead of adding a
            // second one.
            if (index == i) {
                preMarkerBean.setMarkerChecked(true);
                return;
            }
        }

        Map<String, String> device = shownDevList.get(i);
        final MapBubbleTextView bubbleView = (MapBubbleTextView) View.inflate(getContext(), R.layout.velicle_list_map_item, null);
        bubbleView.setText(device.get("name"));
        if (isHighLight) {
            // Highlight color used only for tapped or restored selections; bubbles drawn for all
            // markers keep the view's default.
            bubbleView.setColor(Color.parseColor("#F4683D"));
        }

        OverlayOptions bubbleoptions = VehicleListBMapUtil.getBubbleOption(markerBean, bubbleView);

        Marker bubbleMarker = (Marker) mBaiduMap.addOverlay(bubbleoptions);

        markerBean.setBubbleMarker(bubbleMarker);
        markerBean.setBubbleView(bubbleView);
    }


    //设置底部显示的设备
    private void setDevInfoOnBottomView(final Map<String, String> dev) {
        // Posted because this is also called from the pool thread in drawMarker.
        tv_dev_name.post(new Runnable() {
            @Override
            public void run() {
                tv_dev_name.setText(dev.get("name"));
            }
        });

        // Needs a location fix with a nonzero longitude; otherwise the panel shows the
        // locate-failure text.
        if (currentPoint != null && currentPoint.longitude != 0) {
            LatLng devPoint = new LatLng(Double.parseDouble(dev.get("lat")), Double.parseDouble(dev.get("lng")));
            Double distance = DistanceUtil.getDistance(currentPoint, devPoint);

            final String distanceDes;
            // DistanceUtil gives metres; above 1000 it shows whole kilometres, e.g. 2400 gives
            // "2km", while 1000 exactly gives "1000m" and 850.4 gives "850m".
            if (distance > 1000)
                distanceDes = getStringRes(R.string.distance_to_you) + String.format("%.0f", distance / 1000) + "km";
            else
                distanceDes = getStringRes(R.string.distance_to_you) + String.format("%.0f", distance) + "m";

            tv_distance.post(new Runnable() {
                @Override
                public void run() {
                    tv_distance.setText(distanceDes);
                }
            });
        } else {
            tv_distance.post(new Runnable() {
                @Override
                public void run() {
                    tv_distance.setText(getStringRes(R.string.locate_fail));
                }
            });
        }

    }


    private void initMapView() {
        mMapView = findViewById(R.id.bdmap_vehicle_list);
        mBaiduMap = mMapView.getMap();

        // The same baiduMapMaster also receives device points from marker taps and drawMarker.
        baiduMapMaster = BaiduMapMaster.getInstance(mMapView, mBaiduMap);

        ImageButton ib_list_chg_map_type = findViewById(R.id.ib_list_chg_map_type);
        ImageButton ib_list_traffic = findViewById(R.id.ib_list_traffic);
        ImageButton ib_list_location_type = findViewById(R.id.ib_list_location_type);

        baiduMapMaster.setMapUi()
                .setMapTypeChange(ib_list_chg_map_type)
                .setTrafficChange(ib_list_traffic)
                .setCenterPointChange(ib_list_location_type)
                .startLocation(getContext())
                .setOnBaiduLocationListener(new BaiduMapMaster.OnBaiduLocationListener() {
                    @Override
                    public void onSuccess(BDLocation bdLocation) {
                        if (bdLocation != null) {
                            LogUtils.e("------BaiduLocation-----" + bdLocation.getLatitude());
                            // Each fix replaces currentPoint, which later distance texts use.
                            currentPoint = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                        }
                    }
                });
    }

    @Override
    public void processEvente(boolean isStart) {
        if (isStart) {
            // The timer starts only when the cached int "map_refresh" equals -1; any other value
            // leaves auto-refresh off.
            if (Acache.get().getInt("map_refresh") == -1) {
                mHandler.sendEmptyMessageDelayed(0, 20 * 1000);
            }
        } else {
            // Removes every pending tick, which stops the loop because each tick schedules the
            // next.
            mHandler.removeCallbacksAndMessages(null);
        }
        isDetailback = false;
    }

    @Override
    public void onStart() {
        // Restarts the timer only after returning from the detail page; other starts leave it to
        // processEvente callers.
        if (isDetailback) processEvente(true);
        LogUtils.e("地图分布start");
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The map view needs the fragment's resume and pause forwarded to it.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        mMapView.onPause();
    }

    @Override
    public void onStop() {
        // processEvente clears isDetailback; keep it so that onStart restarts the timer on return from the detail page
        boolean detailBack = isDetailback;
        processEvente(false);
        isDetailback = detailBack;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before removing callbacks so a draw still running on the pool thread stops at its
        // next check.
        isFinish = true;
        mHandler.removeCallbacksAndMessages(null);
        // Exceptions from releasing map resources are logged so destroy completes.
        try {
            baiduMapMaster.onContexDestroy();
        } catch (Exception e) {
            LogUtils.e("拦截异常信息：" + e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_list_map;
    }


}
