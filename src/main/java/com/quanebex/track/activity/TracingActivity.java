/*
 * Hosts the tracing screen and fills the whole content area with one map fragment chosen at
 * startup. Baidu is used only when EnvUtil.isDomestic() is true and "map_switch" is false; every
 * other case uses Google.
 */
package com.quanebex.track.activity;

import android.support.v4.app.FragmentTransaction;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.fragment.TracingBaiduMapFragment;
import com.quanebex.track.fragment.TracingGoogleMapFragment;
import com.quanebex.track.through.EnvUtil;
import com.zalvoza.utils.common.Acache;

public class TracingActivity extends BaseActivity {

    @Override
    public void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        boolean chgMap = Acache.get().getBoolean("map_switch");
        // For example, a domestic build with "map_switch" true gets Google, and a non-domestic
        // build always gets Google.
        if (EnvUtil.isDomestic() && !chgMap) {
            transaction.replace(android.R.id.content, new TracingBaiduMapFragment());
        } else {
            transaction.replace(android.R.id.content, new TracingGoogleMapFragment());
        }
        // commit is asynchronous; the fragment is attached after initView returns.
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracing;
    }
}
