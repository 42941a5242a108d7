/*
 * Hosts track replay by placing one map fragment over the content area. The Baidu map fragment is
 * used only when EnvUtil reports a domestic environment and the cached map_switch flag is false.
 * Every other case uses the Google map fragment, so outside that environment the flag has no
 * effect.
 */
package com.quanebex.track.activity;

import android.support.v4.app.FragmentTransaction;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.fragment.ReplayBaiduMapFragment;
import com.quanebex.track.fragment.ReplayGoogleMapFragment;
import com.quanebex.track.through.EnvUtil;
import com.zalvoza.utils.common.Acache;

public class ReplayActivity extends BaseActivity {

    private String log = "ReplayActivity";

    @Override
    public void initView() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Example: domestic with map_switch false gives Baidu; domestic with the flag true gives
        // Google; not domestic gives Google either way.
        boolean isGoogle = Acache.get().getBoolean("map_switch");
        if (EnvUtil.isDomestic() && !isGoogle) {
            // Replacing into android.R.id.content puts the fragment in the window's root content
            // container, in place of whatever it held.
            fragmentTransaction.replace(android.R.id.content, new ReplayBaiduMapFragment());
        } else {
            fragmentTransaction.replace(android.R.id.content, new ReplayGoogleMapFragment());
        }
        fragmentTransaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replay;
    }
}
