/*
 * Shows the shared navigation layout titled with the external-GPS navigation string. It reads no
 * extras and keeps no state.
 */
package com.quanebex.track.nav;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quanebex.track.R;

/**
 * 描 述：外部定位源的导航页：算路成功后进入
 */
public class NavExtGpsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        ((TextView) findViewById(R.id.tv_nav_title)).setText(R.string.nav_ext_gps_title);
    }
}
