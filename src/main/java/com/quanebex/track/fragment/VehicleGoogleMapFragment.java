/*
 * Shows the devices of a list as vehicle markers on a Google map, with name bubbles and a bottom
 * panel for the selected device. Lists arrive through setData or the presenter callbacks. Devices
 * with coordinates go into shownDevList, and once onMapReady has stored the map, drawMarker adds a
 * marker and a GoogleMapMarkerBean per device, tagging each marker with its list index so clicks
 * can find both entries. The refresh button and the 20000 ms handler reload the list and use
 * preImei to reselect the device across a redraw. isFinish stops drawing after onDestroy.
 */
package com.quanebex.track.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quanebex.track.R;
import com.quanebex.track.activity.DeviceDetailActivity;
import com.quanebex.track.bean.GoogleMapMarkerBean;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.presenter.VehicleMapPresenter;
import com.quanebex.track.utils.CommonUtils;
import com.quanebex.track.utils.GgMapCalculateUtils;
import com.quanebex.track.utils.GoogleMapMaster;
import com.quanebex.track.utils.VehicleListGgMapUtil;
import com.quanebex.track.viewlayer.VehicleMapView;
import com.zalvoza.google.map.ui.IconGenerator;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 车辆分布图  google map
 *
 */

public class VehicleGoogleMapFragment extends VehicleListBaseFragment<VehicleMapView, VehicleMapPresenter> implements OnMapReadyCallback {

    /**
     * Set in initData; used to request the device list and the address of the selected device.
     */
    private VehicleMapPresenter presenter;
    private GoogleMap googleMap;
    /**
     * Devices that have coordinates, in drawing order; position i here matches position i in
     * markerBeanList and marker tag i.
     */
    private List<Map<String, String>> shownDevList = new ArrayList<>();
    private List<GoogleMapMarkerBean> markerBeanList = new ArrayList<>();
    /**
     * Toggled by ib_bubble_show. When true, bubbles are redrawn after each draw, and a deselected
     * device's bubble is only unchecked, not removed.
     */
    private boolean isAllBubbleShown = false;
    /**
     * Set by a marker click and cleared when bubbles are switched off; a refresh keeps the
     * selection only while this is true.
     */
    private boolean hasSingleBubbleChecked = false;
    /**
     * Only the first device drawn after a reset centers the map; setData(int, list) resets it, a
     * refresh does not, so a refresh keeps the camera.
     */
    private boolean isFirstDev = true;
    private LinearLayout ll_bottom;
    /**
     * Bean of the selected device; when another marker is clicked, its bubble is unchecked or
     * removed.
     */
    private GoogleMapMarkerBean preGoogleMapMarkerBean;
    private Map<String, String> currentDev;
    /**
     * IMEI captured when a refresh starts, so drawMarker can select the same device again in the
     * new list.
     */
    private String preImei;
    private TextView tv_dev_name;
    private TextView tv_address;
    private TextView tv_distance;
    /**
     * Set in onDestroy; ends the polling in judgeCanDrawMarker and makes drawMarker and
     * drawPointedBubble return early.
     */
    private boolean isFinish = false;
    /**
     * False from the start of a refresh request until drawMarker finishes, and also before the
     * first draw, so refresh and detail clicks are ignored in those windows.
     */
    private boolean isRefreshOver = false;
    /**
     * Set when the detail screen opens, so onStart restarts the timer on return.
     */
    private boolean isDetailback = false;
    private GoogleMapMaster mapMaster;
    /**
     * Last location from the GoogleMapMaster listener; null until the first fix, which makes the
     * distance show locate_fail.
     */
    private LatLng currentPoint;

    @Override
    public void initView() {
        initMapView();
        initBottomView();
    }

    public void setMapFragmentData(List<Map<String, String>> list) {
        setData(list);
    }

    /**
     * Synchronized with drawMarker so a reset cannot interleave with a draw. isRefresh false also
     * re-arms isFirstDev so the next list recenters the map.
     */
    private synchronized void recoverOriginStatus(boolean isRefresh) {
        if (googleMap != null) {
            googleMap.clear();
        }
        // drawMarker inserts each bean at its device's index, which only lines up when both lists
        // start empty.
        shownDevList.clear();
        markerBeanList.clear();
        preGoogleMapMarkerBean = null;
        currentDev = null;
        // The selection was just dropped, so the panel would otherwise show stale device data.
        ll_bottom.setVisibility(View.INVISIBLE);
        if (!isRefresh) {
            isFirstDev = true;
        }
    }

    @Override
    public VehicleMapPresenter createPresenter() {
        return new VehicleMapPresenter(getContext());
    }

    @Override
    public VehicleMapView createView() {
        // Both login modes end in setData(list), the refresh path, which keeps the camera and
        // tries to reselect preImei.
        return new VehicleMapView() {
            @Override
            public void onImeiLoginData(List<Map<String, String>> list) {
                setMapFragmentData(list);
            }

            @Override
            public void onMapListData(List<Map<String, String>> list) {
                setMapFragmentData(list);
            }

            @Override
            public void onVehicleAddress(String address) {
                // Reply to getVehicleAddress, requested whenever a device becomes selected.
                tv_address.setText(address);
            }
        };
    }

    @Override
    public void initData() {
        presenter = getPresenter();
    }


    /**
     * Refresh path: isFirstDev is kept, so the camera does not jump back to the first device.
     */
    public void setData(List<Map<String, String>> list) {
        recoverOriginStatus(true);
        processDeviceList(list, true);
    }

    /**
     * New account: stores the id and resets isFirstDev so the map centers on the first device of
     * the new list.
     */
    public void setData(int accountId, List<Map<String, String>> list) {
        mAccountId = accountId;
        recoverOriginStatus(false);
        processDeviceList(list, false);
    }

    private void processDeviceList(List<Map<String, String>> list, boolean isRefresh) {
        drawDevsMarker(list, isRefresh);
    }

    private void drawDevsMarker(List<Map<String, String>> list, boolean isRefresh) {
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            // Needs both keys and a lat other than the string "0". {"lat":"0","lng":"5"} is
            // skipped, but "0.0" passes because the test compares strings.
            if (map.containsKey("lat") && map.containsKey("lng") && !map.get("lat").equals("0")) {
                shownDevList.add(map);
            }
        }
        // Drawing waits for the map, which may not be ready yet.
        judgeCanDrawMarker(isRefresh);
    }

    /**
     * The map arrives asynchronously; while it is not ready, the check runs again every 3000 ms
     * until the fragment is destroyed.
     */
    private void judgeCanDrawMarker(final boolean isRefresh) {
        if (googleMap != null) {
            drawMarker(isRefresh);
        } else {
            // The retry keeps the same isRefresh value, so a deferred draw still reselects
            // preImei.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinish) {
                        judgeCanDrawMarker(isRefresh);
                    }
                }
            }, 3000);
        }
    }

    /**
     * Adds a marker and a bean per shown device, then redraws bubbles if enabled, then restores
     * the previous selection. The early return on isFinish leaves isRefreshOver false.
     */
    private synchronized void drawMarker(boolean isRefresh) {
        if (isFinish) return;
        int index;
        int markerIndex = -1;
        for (index = 0; index < shownDevList.size(); index++) {
            Map<String, String> map = shownDevList.get(index);
            // Only on a refresh; if several devices share preImei, the last one in the list wins.
            if (isRefresh && preImei != null && map.get("imei").equals(preImei)) {
                markerIndex = index;
            }
            MarkerOptions markerOptions = VehicleListGgMapUtil.getVehicleMarkerOptions(map);
            Marker marker = googleMap.addMarker(markerOptions);
            // The tag is the list index; the click listener reads it back to find the bean and the
            // device map.
            marker.setTag(index);
            //存放在集合中，为以后操作做准备
            LatLng latLng = new LatLng(Double.parseDouble(map.get("lat")), Double.parseDouble(map.get("lng")));
            if (isFirstDev) {
                isFirstDev = false;
                mapMaster.setCenter(latLng);
                mapMaster.setDevPoint(latLng);
            }
            GoogleMapMarkerBean markerBean = new GoogleMapMarkerBean();
            markerBean.setVehicleMarker(marker);
            markerBean.setDevPoint(latLng);
            markerBean.setIndex(index);
            markerBeanList.add(index, markerBean);
        }
        // googleMap.clear() in recoverOriginStatus removed the old bubbles, so they are drawn
        // again.
        if (isAllBubbleShown) {
            setAllBubbleShown();
        }
        // preGoogleMapMarkerBean was nulled by the reset, so drawPointedBubble draws a fresh
        // selected bubble here unless setAllBubbleShown already drew one, which is then only
        // marked checked.
        if (markerIndex != -1) {
            ll_bottom.setVisibility(View.VISIBLE);
            GoogleMapMarkerBean markerBean = markerBeanList.get(markerIndex);
            if (markerBean.getBubbleMarker() == null) {
                drawPointedBubble(markerIndex, true);
            } else {
                LogUtils.e("###############不应该走这步");
                markerBean.setMarkerChecked(true);
            }
            preGoogleMapMarkerBean = markerBean;
            currentDev = shownDevList.get(markerIndex);
            setDevInfoOnBottomView(currentDev);
            presenter.getVehicleAddress(currentDev.get("imei"));
        }
        // Reopens the refresh button, the timer and the detail link.
        isRefreshOver = true;
    }

    private void setAllBubbleShown() {
        // Above 30 devices, bubbles are drawn only for the 30 indices returned by produceNum2 with
        // bounds 1 and size - 1; with 45 devices the bounds are 1 and 44.
        if (shownDevList.size() > 30) {
            int[] random = CommonUtils.produceNum2(1, shownDevList.size() - 1, 30);
            for (int i = 0; i < random.length; i++) {
                drawPointedBubble(random[i], false);
            }
        } else {
            // With 30 or fewer devices every one gets an unselected bubble.
            for (int i = 0; i < shownDevList.size(); i++) {
                drawPointedBubble(i, false);
            }
        }
    }

    /**
     * Adds a name bubble at the device's point and stores the marker, the generator and the name
     * on the bean at the same index. For the already selected index it only marks that bean
     * checked.
     */
    private void drawPointedBubble(int index, boolean isSelected) {
        if (isFinish) return;
        if (preGoogleMapMarkerBean != null && preGoogleMapMarkerBean.getIndex() == index) {
            preGoogleMapMarkerBean.setMarkerChecked(true);
            return;
        }
        GoogleMapMarkerBean mapMarkerBean = markerBeanList.get(index);
        Map<String, String> map = shownDevList.get(index);
        LatLng latLng = mapMarkerBean.getDevPoint();
        IconGenerator iconGenerator = new IconGenerator(getContext());
        MarkerOptions markerOptions = VehicleListGgMapUtil.getBubbleOption(latLng, map.get("name"), isSelected, iconGenerator);
        Marker bubbleMarker = googleMap.addMarker(markerOptions);
        // Same tag as the vehicle marker, so clicking the bubble selects the same device.
        bubbleMarker.setTag(index);
        mapMarkerBean.setBubbleMarker(bubbleMarker);
        mapMarkerBean.setIconGenerator(iconGenerator);
        mapMarkerBean.setDevName(map.get("name"));
    }

    private void initBottomView() {
        ll_bottom = findViewById(R.id.ll_dev_info);
        tv_dev_name = findViewById(R.id.tv_map_distribution_dev_name);
        tv_distance = findViewById(R.id.tv_map_distribution_distance);
        tv_address = findViewById(R.id.tv_map_distribution_dev_address);
    }

    private void initMapView() {
        // getMapAsync calls onMapReady later; until then googleMap is null and judgeCanDrawMarker
        // keeps polling.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map_vehicle_list);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // mapMaster started location with startLocation(this) in onMapReady, so it receives the
        // permission outcome.
        mapMaster.setRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Stores the map, sets zoom 12 and wires the map type, traffic and center buttons. Location
     * fixes update currentPoint for the distance text. Click listeners are installed only once a
     * map exists.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        mapMaster = GoogleMapMaster.getInstance(googleMap);
        ImageButton ib_list_chg_map_type = findViewById(R.id.ib_list_chg_map_type);
        ImageButton ib_list_traffic = findViewById(R.id.ib_list_traffic);
        ImageButton ib_list_location_type = findViewById(R.id.ib_list_location_type);
        mapMaster.setMapUi()
                .setZoom(12)
                .setMapTypeChange(ib_list_chg_map_type)
                .setTrafficChange(ib_list_traffic)
                .setCenterPointChange(ib_list_location_type)
                .startLocation(this)
                .setOnGoogleLocationListener(new GoogleMapMaster.OnGoogleLocationListener() {
                    @Override
                    public void onSuccess(LatLng latLng) {
                        currentPoint = latLng;
                    }
                });
        initListener();
    }

    private void initListener() {
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers tagged by drawMarker or drawPointedBubble carry an Integer;
                // untagged markers are ignored.
                Integer index = (Integer) marker.getTag();
                if (index != null) {
                    LogUtils.e("#############index=" + index);
                    if (ll_bottom.getVisibility() == View.INVISIBLE) {
                        ll_bottom.setVisibility(View.VISIBLE);
                    }
                    GoogleMapMarkerBean markerBean = markerBeanList.get(index);
                    // Draws a selected bubble if the device has none, otherwise checks the
                    // existing one.
                    if (markerBean.getBubbleMarker() == null) {
                        drawPointedBubble(index, true);
                    } else {
                        markerBean.setMarkerChecked(true);
                    }
                    // Clicking the selected device again leaves it alone. Otherwise the previous
                    // bubble is kept but unchecked when all bubbles are shown, and removed when it
                    // is not.
                    if (preGoogleMapMarkerBean != null && preGoogleMapMarkerBean != markerBean) {
                        if (isAllBubbleShown) {
                            preGoogleMapMarkerBean.setMarkerChecked(false);
                        } else {
                            preGoogleMapMarkerBean.removeBubbleMarker();
                        }
                    }
                    preGoogleMapMarkerBean = markerBean;
                    currentDev = shownDevList.get(index);
                    setDevInfoOnBottomView(currentDev);
                    presenter.getVehicleAddress(currentDev.get("imei"));
                    mapMaster.setDevPoint(new LatLng(Double.parseDouble(currentDev.get("lat")), Double.parseDouble(currentDev.get("lng"))));
                    // Marks a user selection, so the next refresh carries preImei.
                    hasSingleBubbleChecked = true;
                }
                // Returning false keeps the map's default marker-click behaviour.
                return false;
            }
        });
        final ImageButton ib_bubble_show = findViewById(R.id.ib_bubble_show);
        ib_bubble_show.setActivated(isAllBubbleShown);
        ib_bubble_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching on keeps the current selection fields. Switching off removes every
                // bubble and clears the selection, so a later refresh reselects nothing.
                isAllBubbleShown = !isAllBubbleShown;
                if (isAllBubbleShown) {
                    ll_bottom.setVisibility(View.INVISIBLE);
                    ToastUtils.show(getApplicationContext(), getStringRes(R.string.open_bubble_show));
                    setAllBubbleShown();
                } else {
                    ll_bottom.setVisibility(View.INVISIBLE);
                    ToastUtils.show(getApplicationContext(), getStringRes(R.string.close_bubble_show));
                    for (GoogleMapMarkerBean markerBean : markerBeanList) {
                        markerBean.removeBubbleMarker();
                    }
                    currentDev = null;
                    preGoogleMapMarkerBean = null;
                    hasSingleBubbleChecked = false;
                }
                ib_bubble_show.setActivated(isAllBubbleShown);
            }
        });
        ImageButton ib_list_refresh = findViewById(R.id.ib_list_refresh);
        ib_list_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while a previous request has not been drawn. preImei is captured only
                // when the user picked a device.
                if (!isRefreshOver) return;
                isRefreshOver = false;
                if (hasSingleBubbleChecked && currentDev != null) {
                    preImei = currentDev.get("imei");
                } else {
                    preImei = null;
                }
                // The login mode and its key come from VehicleListBaseFragment.onCreate.
                if (isImeiLogin) {
                    presenter.getImeiLoginData(loginImei);
                } else {
                    presenter.getMapListData(mAccountId);
                }
            }
        });
        TextView tv_map_distribution_to_detail = findViewById(R.id.tv_map_distribution_to_detail);
        tv_map_distribution_to_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRefreshOver) return;
                // Devices with isNeedPay equal to 1 show a tip instead of opening the detail
                // screen.
                if (currentDev.containsKey("isNeedPay") && Integer.parseInt(currentDev.get("isNeedPay")) == 1) {
                    ToastUtils.show(getContext(), getStringRes(R.string.overdue_dev_tips));
                    return;
                }
                // Copies a subset of the device fields plus the address on screen. The event is
                // sticky so DeviceDetailActivity can read it after it starts.
                Map<String, String> map = new HashMap<>();
                map.put("imei", currentDev.get("imei"));
                map.put("name", currentDev.get("name"));
                map.put("status", currentDev.get("status"));
                map.put("statusTime", currentDev.get("statusTime"));
                map.put("heartTime", currentDev.get("heartTime"));
                map.put("gpsTime", currentDev.get("gpsTime"));
                map.put("lat", currentDev.get("lat"));
                map.put("lng", currentDev.get("lng"));
                map.put("iconType", currentDev.get("iconType"));
                map.put("gpsAddress", tv_address.getText().toString());
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_LIST_2_DETAIL, map));
                moveTo(DeviceDetailActivity.class, false);
                // Lets onStart restart the timer when the user comes back.
                isDetailback = true;
            }
        });
    }

    private void setDevInfoOnBottomView(Map<String, String> map) {
        tv_dev_name.setText(map.get("name"));
        // A missing fix or a longitude of exactly 0 shows locate_fail.
        if (currentPoint == null || currentPoint.longitude == 0) {
            tv_distance.setText(getStringRes(R.string.locate_fail));
        } else {
            try {
                LatLng point = new LatLng(Double.parseDouble(map.get("lat")), Double.parseDouble(map.get("lng")));
                Double distance = GgMapCalculateUtils.getGoogleDistance(currentPoint, point);
                String text;
                // The value is shown in metres up to 1000 and in whole km above. 800 shows "800m",
                // 1000 shows "1000m", and 2500 shows "3km" because %.0f rounds half up.
                if (distance > 1000) {
                    text = getStringRes(R.string.distance_to_you) + String.format("%.0f", (distance / 1000)) + "km";
                } else {
                    text = getStringRes(R.string.distance_to_you) + String.format("%.0f", distance) + "m";
                }
                tv_distance.setText(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Visible: starts the 20000 ms refresh cycle only when Acache map_refresh equals -1. Hidden:
     * drops every pending handler message, ending the cycle.
     */
    @Override
    public void processEvente(boolean isVisibale) {
        if (isVisibale) {
            if (Acache.get().getInt("map_refresh") == -1) {
                mHandler.sendEmptyMessageDelayed(0, 20000);
            }
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }
        isDetailback = false;
    }

    @Override
    public void onStart() {
        // Returning from the detail screen restarts the cycle before the base onStart runs.
        if (isDetailback) {
            processEvente(true);
        }
        super.onStart();
    }

    /**
     * Periodic refresh: same guard and selection logic as the refresh button; it schedules itself
     * again, also when the guard skips the tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isRefreshOver) {
                mHandler.sendEmptyMessageDelayed(0, 20000);
                return;
            }
            isRefreshOver = false;
            if (hasSingleBubbleChecked && currentDev != null) {
                preImei = currentDev.get("imei");
            } else {
                preImei = null;
            }
            if (isImeiLogin) {
                presenter.getImeiLoginData(loginImei);
            } else {
                presenter.getMapListData(mAccountId);
            }
            // Rescheduled whether or not the presenter answers; isRefreshOver stays false until a
            // draw completes.
            mHandler.sendEmptyMessageDelayed(0, 20000);
        }
    };

    @Override
    public void onDestroy() {
        // Set before super so pending retries and draws stop at once.
        isFinish = true;
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_list_google_map;
    }
}
