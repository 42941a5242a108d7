/*
 * Shows the about screen: a white status bar, a toolbar with a back arrow and the about title, the
 * app's version label, and a notice text whose tap opens the privacy protocol screen. The base
 * activity inflates the layout returned by getLayoutId and the binder fills the view fields before
 * initView sets them up.
 */
package com.quanebex.track.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanebex.track.R;
import com.quanebex.track.base.BaseActivity;
import com.quanebex.track.utils.ToolBarManager;
import com.zalvoza.utils.common.AppUtils;
import com.zalvoza.utils.common.StatusBarUtil;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.app_version_tv)
    TextView versionTv;

    @BindView(R.id.announce_tv)
    TextView announceTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this , getColorRes(R.color.white));

        ToolBarManager toolBarManager = new ToolBarManager(this , mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.about));

        String versionName = AppUtils.getVersionName(this);
        // The label joins the localized version prefix, a literal "V" and the version name, e.g.
        // prefix + "V" + "2.3" gives prefix + "V2.3".
        versionTv.setText(getStringRes(R.string.version) + "V" + versionName);
    }

    @OnClick(R.id.announce_tv)
    public void moveToPrivacyProtocol() {
        moveTo(PrivacyProtocolActivity.class , false);
    }
}
