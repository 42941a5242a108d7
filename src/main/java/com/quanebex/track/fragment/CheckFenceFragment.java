/*
 * Shows a device's geofences one at a time on a Baidu map and lets the user page through them or
 * delete the one on screen. The IMEI and fence list come from a sticky EventBus event, which
 * arrives when initView registers the fragment. initView then requests the device location, and
 * the success handler stores position, status, icon and course before calling render for the
 * current index. render fills the text views and parses the fence's setting string into a circle
 * (type 2) or a polygon, and setMapView or setPolygonMapView draws it with the device marker. A
 * successful delete removes the entry locally and re-renders, or closes the activity when none
 * remain.
 */
package com.quanebex.track.fragment;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseFragment;
import com.quanebex.track.bean.DeviceDetailBean;
import com.quanebex.track.bean.FenceList;
import com.quanebex.track.bean.IEvent;
import com.quanebex.track.bean.MessageResult;
import com.quanebex.track.constans.EventTable;
import com.quanebex.track.constans.MapType;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.BaiduMapHelper;
import com.quanebex.track.utils.LanguageUtil;
import com.quanebex.track.utils.ToolBarManager;
import com.zalvoza.ui.dialog.AlertBaseDialog;
import com.zalvoza.utils.common.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CheckFenceFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.pager_marker_tv)
    TextView pagerMarkerTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.sub_tv)
    TextView subTv;
    @BindView(R.id.message_tv)
    TextView messageTv;
    @BindView(R.id.radius_tv)
    TextView radiusTv;

    private BaiduMapHelper helper;
    private String deviceImei = "";
    private List<FenceList.FenceBean> fenceBeanList;
    /**
     * Index into fenceBeanList of the fence on screen; the arrow buttons and handleDelectUI keep
     * it within 0..size-1.
     */
    private int postion = 0;
    /**
     * Device state copied from the last getDeviceInfo reply; devicePoint stays null until one
     * succeeds, and the map methods then skip the device marker.
     */
    private LatLng devicePoint;
    private int status;
    private int iconId;
    private int course;

    @Override
    public void initView() {
        // Registering first lets the sticky event fill deviceImei and fenceBeanList before the
        // IMEI check below runs.
        EventBus.getDefault().register(this);
        ToolBarManager toolBarManager = new ToolBarManager(getActivity(), mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.check_fence));
        helper = new BaiduMapHelper(getContext(), mapView);
        helper.setMapZoom(15);
        // Nothing is rendered until the location request succeeds, so with an empty IMEI the map
        // and texts stay blank.
        if (!TextUtils.isEmpty(deviceImei)) {
            requestDeviceLocation();
        } else {
            Toasting(getStringRes(R.string.rs10065) + "!");
        }

    }

    @OnClick({R.id.quit_btn, R.id.delete_btn, R.id.fence_left_btn, R.id.fence_right_btn})
    public void handleEvent(View view) {
        switch (view.getId()) {
            case R.id.quit_btn:
                getActivity().finish();
                break;
            case R.id.delete_btn:
                new AlertBaseDialog(getContext()).builder().setTitle(getStringRes(R.string.tips))
                        .setMsg(getStringRes(R.string.sure) + getStringRes(R.string.delete_fence) + "?")
                        .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                            @Override
                            public void onClick() {
                                // The fence deleted is the one showing when the user confirms, not
                                // when the dialog opened.
                                FenceList.FenceBean bean = fenceBeanList.get(postion);
                                if (bean != null) {
                                    deleteFence(bean.getFenceId() + "");
                                }
                            }
                        })
                        .show();
                break;
            case R.id.fence_left_btn:
                // Paging stops at either end with no wrap-around; with three fences the index only
                // moves between 0 and 2.
                if (postion > 0) {
                    postion--;
                    render(postion);
                }
                break;
            case R.id.fence_right_btn:
                if (postion < fenceBeanList.size() - 1) {
                    postion++;
                    render(postion);
                }
                break;
        }
    }

    private void deleteFence(String fenceId) {
        RetrofitUtil.getNetSrvice().delectFence(fenceId).compose(RxHelper.observableIO2Main(this)).subscribe(new ProgDiagObserver<MessageResult>(getContext()) {
            @Override
            public void onSuccess(MessageResult messageResult) {
                if (messageResult != null) {
                    MessageResult.ResultBean bean = messageResult.getResultBean();
                    if (bean != null) {
                        // Only code 0 updates the local list; any other code shows the server's
                        // result text and leaves the list unchanged.
                        if (bean.getCode() == 0) {
                            handleDelectUI();
                            Toasting(getStringRes(R.string.rs10023));
                        } else {
                            Toasting(bean.getResult());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                LogUtils.e("delectFence ==>" + message);
            }
        });
    }

    /**
     * Size is taken before removal. For example, with n=3: deleting index 2 moves back to 1 and
     * shows "2/2"; deleting index 0 or 1 keeps the index, which now holds the following fence.
     */
    private void handleDelectUI() {
        int n = fenceBeanList.size();
        fenceBeanList.remove(postion);
        // The last remaining fence was deleted, so there is nothing left to render and the screen
        // closes.
        if (postion == 0 && n == 1) {
            getActivity().finish();
            return;
        }
        if (postion > 0) {
            if (postion == n - 1) {
                postion--;
            }
        }
        render(postion);
    }

    /**
     * The parameter shadows the field and is always passed the field's value. The pager reads
     * index+1 over the size, e.g. index 0 of 3 shows "1/3".
     */
    private void render(int postion) {
        LogUtils.e("当前位置：" + postion);
        FenceList.FenceBean bean = fenceBeanList.get(postion);
        pagerMarkerTv.setText((postion + 1) + "/" + fenceBeanList.size());
        titleTv.setText(getStringRes(R.string.rs10142) + ":" + (TextUtils.isEmpty(bean.getFenceName()) ? "" : bean.getFenceName()));
        subTv.setText(getStringRes(R.string.fence_id) + ":" + bean.getFenceId());
        messageTv.setText(getMessage(bean.getTriggerType(), bean.getOneTime()));
        String setting = bean.getSetting();
        // Type 2 is a circle whose setting is "lng lat radius" separated by spaces. LatLng takes
        // latitude first, hence arrays[1] before arrays[0]. For example, "116.40 39.90 500" gives
        // centre (39.90, 116.40), radius 500 and zoom 17.
        if (bean.getType() == 2) {
            radiusTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(setting)) {
                String[] arrays = setting.split(" ");
                // Any other part count clears the map, resets zoom to 15 and shows "--" as the
                // radius.
                if (arrays == null || arrays.length != 3) {
                    helper.clearAllMarker();
                    helper.setMapZoom(15);
                    radiusTv.setText(getStringRes(R.string.fence_radius) + "：--" + getStringRes(R.string.rs10014));
                    return;
                }
                LatLng fenceCenter=new LatLng(Double.parseDouble(arrays[1]),Double.parseDouble(arrays[0]));
                String radius = arrays[2];
                radiusTv.setText(getStringRes(R.string.fence_radius) + "：" + radius + getStringRes(R.string.rs10014));
                // The radius is parsed as a double and truncated, so "500.7" draws a 500 circle.
                setMapView(fenceCenter, (int) Double.parseDouble(radius));
            }
        } else {
            // Any other type is treated as a polygon. Its setting is comma-separated "lng lat"
            // pairs, with double quotes stripped from each pair first; pairs with fewer than two
            // parts are skipped.
            radiusTv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(setting)) {
                List<LatLng> list = new ArrayList<>();
                String[] polygons = setting.split(",");
                for (String point : polygons) {
                    point = point.replaceAll("\"", "");
                    String[] lngLat = point.split(" ");
                    if (lngLat.length > 1) {
                        list.add(new LatLng(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])));
                    }
                }
                LogUtils.e("多边形点：" + list.size());
                // Fewer than three valid points leaves the map as it was.
                if (list.size() > 2) {
                    setPolygonMapView(list);
                }
            }
        }
    }

    /**
     * Trigger types 1, 2 and 3 map to the fence_alarm_in, fence_alarm_out and
     * fence_alarm_in_and_out strings; any other type gives empty text. When oneTime is 1, " | "
     * plus alarm_once is appended, so an unknown type then yields text starting with the
     * separator.
     */
    private String getMessage(int type, int oneTime) {
        String msg = "";
        switch (type) {
            case 1:
                msg = getStringRes(R.string.fence_alarm_in);
                break;
            case 2:
                msg = getStringRes(R.string.fence_alarm_out);
                break;
            case 3:
                msg = getStringRes(R.string.fence_alarm_in_and_out);
                break;
        }

        if (oneTime == 1) {
            msg = msg + " | " + getStringRes(R.string.alarm_once);
        }
        return msg;
    }

    /**
     * Clears, zooms by radius and centres first, then adds markers and the circle so they sit on
     * the new view. The fence-centre pin is skipped when fenceCenter.equals(devicePoint) holds,
     * leaving only the device marker there.
     */
    private void setMapView(LatLng fenceCenter,int radius) {
        helper.clearAllMarker();
        setMapZoom(radius);
        helper.setCenterPoint(fenceCenter);
        if (devicePoint != null) {
            LogUtils.e("status = " + status);
            helper.addMarker(devicePoint, helper.getDeviceMarker(status, iconId), course);
        }
        if(!fenceCenter.equals(devicePoint)){
            helper.addMarker(fenceCenter, R.drawable.ic_location_point);
        }
        helper.drawCircle(fenceCenter, radius);
    }


    private void setPolygonMapView(List<LatLng> list) {
        helper.clearAllMarker();
        if (devicePoint != null) {
            helper.addMarker(devicePoint, helper.getDeviceMarker(status, iconId), course);
        }
        // Half the helper's maximum length stands in for a radius when choosing the zoom, e.g.
        // 1000 becomes 500 and zoom 17. When the maximum is 0 the earlier zoom is kept.
        LatLng centerPoint = helper.getCenterOfGravityPoint(list);
        int max = helper.getMaxLength(list);
        if (max > 0) {
            setMapZoom(max / 2);
        }
        helper.setCenterPoint(centerPoint);
        helper.drawPolygon(list);
    }

    /**
     * Thresholds are checked in ascending order and the first match wins: 299 gives 18, 300 gives
     * 17, 1250 gives 15 and 5000 gives 13.
     */
    private void setMapZoom(int radius) {
        if (radius < 300) {
            helper.setMapZoom(18);
        } else if (radius < 650) {
            helper.setMapZoom(17);
        } else if (radius < 1250) {
            helper.setMapZoom(16);
        } else if (radius < 2000) {
            helper.setMapZoom(15);
        } else if (radius < 3500) {
            helper.setMapZoom(14);
        } else {
            helper.setMapZoom(13);
        }
    }

    /**
     * Sticky delivery hands over an event posted before registration. Only
     * ELECTRIC_FENCE_2_CHECK_FENCE events are used; any other type is ignored.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null && event.getType() == EventTable.ELECTRIC_FENCE_2_CHECK_FENCE) {
            deviceImei = event.getString("imei");
            fenceBeanList = event.getList("fenceList", FenceList.FenceBean.class);
        }
    }

    /**
     * Forwards the lifecycle to the helper that wraps the MapView.
     */
    @Override
    public void onPause() {
        super.onPause();
        helper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        helper.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_fence;
    }

    /**
     * 请求设备位置
     */
    public void requestDeviceLocation() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", deviceImei);
        params.put("mapType", String.valueOf(MapType.BaiDu));
        params.put("isNeedAddress", "true");
        // The language is "zh" or "en", depending on LanguageUtil.isInnerAppChina.
        params.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");

        RetrofitUtil.getNetSrvice().getDeviceInfo(params).compose(RxHelper.observableIO2Main(this)).subscribe(new ProgDiagObserver<DeviceDetailBean>(getContext()) {
            @Override
            public void onSuccess(DeviceDetailBean deviceDetailBean) {
                if (deviceDetailBean != null) {
                    DeviceDetailBean.DeviceStatusBean bean = deviceDetailBean.getDeviceStatusBean();
                    if (bean != null) {
                        devicePoint = new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng()));
                        status = bean.getStatus();
                        iconId = deviceDetailBean.getIconId();
                        course = bean.getCourse();
                        // The fence list is null if no matching event arrived; then only the
                        // device state is stored.
                        if (fenceBeanList != null) {
                            render(postion);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                LogUtils.e("getDeviceInfo ==>" + message);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the helper, then unregisters so no further events reach the destroyed fragment.
        helper.clear();
        EventBus.getDefault().unregister(this);
    }
}
