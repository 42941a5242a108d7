/*
 * Picks which map fragment shows a device's details and puts it in the window's content frame.
 */
package com.quanebex.track.activity;

import android.support.v4.app.FragmentTransaction;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.fragment.DeviceDetailFragment;
import com.quanebex.track.fragment.DeviceDetailGoogleFragment;
import com.quanebex.track.through.EnvUtil;
import com.zalvoza.utils.common.Acache;

/**
 * 描 述：设备详情，承载百度地图的 DeviceDetailFragment 或 Google 地图的 DeviceDetailGoogleFragment；
 * 设备数据由列表或地图页发送的粘性 IEvent(1) 传给详情页
 */
public class DeviceDetailActivity extends BaseActivity {

    @Override
    public void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Read once per initView: changing map_switch while the page is open takes effect only the
        // next time it is opened.
        boolean chgMap = Acache.get().getBoolean("map_switch");
        // 与 TracingActivity 同一规则：国内且未切换地图时用百度
        if (EnvUtil.isDomestic() && !chgMap) {
            transaction.replace(android.R.id.content, new DeviceDetailFragment());
        } else {
            transaction.replace(android.R.id.content, new DeviceDetailGoogleFragment());
        }
        // commit schedules the transaction, so the fragment is attached after initView returns,
        // not during it.
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail_host;
    }
}
