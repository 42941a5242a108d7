/*
 * Shows the shared navigation layout titled with the guide navigation string. It reads no extras
 * and keeps no state.
 */
package com.quanebex.track.nav;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quanebex.track.R;

/**
 * 描 述：导航页：百度导航算路成功后进入，跟随路线行驶
 */
public class NavGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        ((TextView) findViewById(R.id.tv_nav_title)).setText(R.string.nav_guide_title);
    }
}
