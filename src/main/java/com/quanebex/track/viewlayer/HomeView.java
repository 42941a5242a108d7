/*
 * Callbacks that deliver device statistics as one object and alarm statistics as a list of beans.
 */
package com.quanebex.track.viewlayer;

import com.quanebex.track.bean.HomeDevTjBean;
import com.quanebex.track.bean.OrgUserHomeStatistics;

import java.util.List;

public interface HomeView extends BaseView {
    void onDeviceStatisticsResult(OrgUserHomeStatistics statistics);

    void onAlarmStatisticsResult(List<HomeDevTjBean> beans);
}
