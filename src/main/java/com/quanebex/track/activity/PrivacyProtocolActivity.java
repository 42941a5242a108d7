/*
 * Shows a privacy agreement page from bundled HTML assets in a WebView, under a white status bar
 * and a toolbar with a back icon and a title. initView sets up the bars and then calls
 * setWebViewForYs, which picks a page by language and loads it. initView reads both bound fields,
 * so they must be set before it runs.
 */
package com.quanebex.track.activity;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.utils.LanguageUtil;
import com.quanebex.track.utils.ToolBarManager;
import com.zalvoza.utils.common.StatusBarUtil;

/**
 * 隐私协议
 *
 */
public class PrivacyProtocolActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.wv_xy)
    WebView mWv_xy;



    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.rs10144));
        setWebViewForYs();
    }

    /**
     * Starts with the English page and switches to the Chinese one when either LanguageUtil check
     * is true, so a Chinese system setting or a Chinese in-app setting is enough.
     */
    private void setWebViewForYs(){
        String yscPath = "file:///android_asset/ysq/html/syqch-en.html";
        if (LanguageUtil.isChina() || LanguageUtil.isInnerAppChina()){
            yscPath = "file:///android_asset/ysq/html/syqch.html";
        }
        mWv_xy.loadUrl(yscPath);
        // Because it calls view.loadUrl(url) and returns true, every link the page opens loads in
        // this same WebView rather than going to another app.
        mWv_xy.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_protocol;
    }

}
