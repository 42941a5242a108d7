/*
 * Shows Google Street View at a point passed in the launching intent, with the raw coordinates
 * printed as text. The StreetViewPanoramaView is set up inside initView. The activity therefore
 * keeps the saved-state bundle from onCreate and forwards onCreate, onResume, onPause and
 * onDestroy to the view itself.
 */
package com.quanebex.track.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.model.LatLng;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.utils.ToolBarManager;

/**
 * 描 述：Google 街景，显示设备位置的街景；
 * 由设备详情页打开，extras：latitude、longitude、title
 */
public class PanoramaGoogleActivity extends BaseActivity {

    private StreetViewPanoramaView panoramaView;
    private Bundle savedState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This is assigned before super.onCreate so the bundle is already set if initView runs
        // during that call.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        ToolBarManager toolBarManager = new ToolBarManager(this, findViewById(R.id.toolbar));
        toolBarManager.setTitle(TextUtils.isEmpty(title) ? getStringRes(R.string.detail_panorama) : title);
        toolBarManager.showBackIcon(true);

        // Missing extras default to 0, which puts the view at 0,0 and makes the text read "0.0,
        // 0.0".
        final LatLng point = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        ((TextView) findViewById(R.id.coordinate_tv)).setText(point.latitude + ", " + point.longitude);
        panoramaView = findViewById(R.id.street_view);
        panoramaView.onCreate(savedState);
        // The position can only be set once the panorama object is ready. The lambda captures the
        // final point for that moment.
        panoramaView.getStreetViewPanoramaAsync(panorama -> panorama.setPosition(point));
    }

    @Override
    protected void onResume() {
        super.onResume();
        panoramaView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        panoramaView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        panoramaView.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_panorama_google;
    }
}
