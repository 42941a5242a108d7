/*
 * Sets a white status bar, then picks the fence map fragment that fills the screen.
 * CheckFenceFragment is used only when EnvUtil.isDomestic() is true and the cached "map_switch"
 * flag is false; CheckFenceGoogleFragment is used in every other case.
 */
package com.quanebex.track.activity;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseMapActivity;
import com.quanebex.track.fragment.CheckFenceFragment;
import com.quanebex.track.fragment.CheckFenceGoogleFragment;
import com.quanebex.track.through.EnvUtil;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.StatusBarUtil;

public class CheckFenceActivity extends BaseMapActivity{

    @Override
    protected void initView() {

        StatusBarUtil.setStatusBarColor(this,getColorRes(R.color.white));

        Boolean using_google_map = Acache.get().getBoolean("map_switch");

        if (EnvUtil.isDomestic() && !using_google_map)
            replace(new CheckFenceFragment());
        else
            replace(new CheckFenceGoogleFragment());
    }

}
