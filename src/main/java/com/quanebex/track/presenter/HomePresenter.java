/*
 * Sends home-screen statistics requests to a HomeModel built from the given context. Device and
 * alarm results go to the attached view, and each result is dropped if no view is attached when
 * its callback runs.
 */
package com.quanebex.track.presenter;

import android.content.Context;

import com.quanebex.track.bean.HomeDevTjBean;
import com.quanebex.track.bean.OrgUserHomeStatistics;
import com.quanebex.track.model.HomeModel;
import com.quanebex.track.net.callback.OnHttpResultListener;
import com.quanebex.track.viewlayer.HomeView;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeView> {

    private HomeModel model;

    public HomePresenter(Context context) {
        model = new HomeModel(context);
    }

    public void getDeviceStatistics() {
        model.getDeviceStatistics(new OnHttpResultListener<OrgUserHomeStatistics>() {
            @Override
            public void onResult(OrgUserHomeStatistics result) {
                // The view may detach while the request is in flight, so the result is dropped
                // instead of calling through null.
                if (getView() != null) {
                    getView().onDeviceStatisticsResult(result);
                }
            }
        });
    }

    public void getAlarmStatistics() {
        model.getAlarmStatistics(new OnHttpResultListener<List<HomeDevTjBean>>() {
            @Override
            public void onResult(List<HomeDevTjBean> result) {
                if (getView() != null) {
                    getView().onAlarmStatisticsResult(result);
                }
            }
        });
    }

    /**
     * No listener is passed, so nothing from the long-alarm setting request reaches the view
     * through this presenter.
     */
    public void getLongAlarmSetting() {
        model.getLongAlarmSetting();
    }
}
