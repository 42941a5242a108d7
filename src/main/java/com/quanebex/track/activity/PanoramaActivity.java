/*
 * Shows a Baidu panorama at a point read from the launching intent. initView sets the toolbar
 * title, wraps the panorama view in a PanoramaUtil and shows the point, and onDestroy releases
 * that helper.
 */
package com.quanebex.track.activity;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.utils.PanoramaUtil;
import com.quanebex.track.utils.ToolBarManager;

/**
 * 描 述：百度全景（街景），显示设备位置的全景；
 * 由设备详情页打开，extras：latitude、longitude（百度坐标）、title
 */
public class PanoramaActivity extends BaseActivity {

    private PanoramaUtil panoramaUtil;

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        ToolBarManager toolBarManager = new ToolBarManager(this, findViewById(R.id.toolbar));
        // A missing or empty title extra falls back to the generic panorama string.
        toolBarManager.setTitle(TextUtils.isEmpty(title) ? getStringRes(R.string.detail_panorama) : title);
        toolBarManager.showBackIcon(true);

        // Missing coordinate extras default to 0, so the point becomes 0,0 instead of failing.
        LatLng point = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        panoramaUtil = new PanoramaUtil(this, findViewById(R.id.panorama_view));
        // 设备坐标为 bd09ll
        panoramaUtil.show(PanoramaUtil.GEO, point);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        panoramaUtil.destroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_panorama;
    }
}
