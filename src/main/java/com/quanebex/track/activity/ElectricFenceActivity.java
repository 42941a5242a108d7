/*
 * Chooses between two map fragments for a device's electronic fence and places the chosen one in
 * the window's content frame.
 */
package com.quanebex.track.activity;

import android.support.v4.app.FragmentTransaction;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.fragment.ElectricFenceFragment;
import com.quanebex.track.fragment.ElectricFenceGoogleFragment;
import com.quanebex.track.through.EnvUtil;
import com.zalvoza.utils.common.Acache;

/**
 * 描 述：电子围栏，承载百度地图的 ElectricFenceFragment 或 Google 地图的 ElectricFenceGoogleFragment；
 * 设备 imei 由设置页发送的粘性 IEvent(4) 传给围栏页
 */
public class ElectricFenceActivity extends BaseActivity {

    @Override
    public void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The setting is read only here, so a map switch made while the fence page is open applies
        // when it is next opened.
        boolean chgMap = Acache.get().getBoolean("map_switch");
        // 与 TracingActivity 同一规则：国内且未切换地图时用百度
        if (EnvUtil.isDomestic() && !chgMap) {
            transaction.replace(android.R.id.content, new ElectricFenceFragment());
        } else {
            transaction.replace(android.R.id.content, new ElectricFenceGoogleFragment());
        }
        // The transaction is queued rather than run at once; the fragment is attached after
        // initView has returned.
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail_host;
    }
}
