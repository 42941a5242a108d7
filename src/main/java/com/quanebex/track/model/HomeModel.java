/*
 * Fetches home-screen statistics and hands them to callers through OnHttpResultListener callbacks.
 * Each request is a RetrofitUtil call composed with RxHelper.observableIO2Main(context) and
 * observed by a ProgDiagObserver. Failures are only logged, and listeners are called only when a
 * result passes the checks in onSuccess, so a failed request produces no callback. Alarm
 * statistics are reshaped locally: the alarmType resource array gives each row's name and display
 * order, server counts are matched to it, and paired alarm types are merged into single rows. The
 * long-alarm setting request writes its result into Acache instead of calling back.
 */
package com.quanebex.track.model;

import android.content.Context;

import com.quanebex.track.R;
import com.quanebex.track.bean.AlarmSummaryBean;
import com.quanebex.track.bean.AlarmTypeBean;
import com.quanebex.track.bean.HomeDevTjBean;
import com.quanebex.track.bean.OrgUserHomeStatistics;
import com.quanebex.track.constans.AlarmType;
import com.quanebex.track.net.callback.OnHttpResultListener;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.LanguageUtil;
import com.zalvoza.utils.common.Acache;
import com.zalvoza.utils.common.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds no state beyond the inherited context, so one instance can issue any number of these
 * requests, and each call subscribes on its own.
 */
public class HomeModel extends BaseModel {

    public HomeModel(Context con) {
        super(con);
    }


    /**
     * 获取设备统计数据
     */
    public void getDeviceStatistics(final OnHttpResultListener onHttpResultListener) {
        RetrofitUtil.getNetSrvice().getOrgUserHomeInfo("rest/app/enterprise/home/statistics")
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<OrgUserHomeStatistics>(context) {

                    @Override
                    public void onSuccess(OrgUserHomeStatistics resultBean) {
                        try {
                            // A device count of -1 is treated as no data, so neither that result
                            // nor a null bean reaches the listener.
                            if (resultBean != null && resultBean.getDeviceCount() != -1) {
                                if (onHttpResultListener != null) {
                                    onHttpResultListener.onResult(resultBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        LogUtils.e(errorMessage);
                    }
                });
    }


    /**
     * 获取报警统计数据
     */
    public void getAlarmStatistics(final OnHttpResultListener onHttpResultListener) {
        // Rounds the current local time (raw offset) down to midnight, counted as if it were UTC.
        // The divisor is 86,400,000 ms, so at UTC+0 1,700,000,000,000 becomes 1,699,920,000,000.
        long startTime = (((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / (24 * 60 * 60 * 1000)) * (24 * 60 * 60 * 1000));
        // End is local midnight plus one day, using the raw offset only, so daylight saving is
        // ignored. At UTC+8 that is the local date's midnight − 28,800,000 + 86,400,000.
        long endTime = startTime - TimeZone.getDefault().getRawOffset() + 24 * 60 * 60 * 1000;
        // Moves the start back by the offset and six more days, giving a window of today plus the
        // six days before it. Continuing the UTC+0 case, end is 1,700,006,400,000 and start
        // becomes 1,699,920,000,000 − 518,400,000 = 1,699,401,600,000.
        startTime = startTime - TimeZone.getDefault().getRawOffset() - 6 * 24 * 60 * 60 * 1000L;
        // Both bounds are sent in seconds, here startTime=1699401600 and endTime=1700006400.
        String params = "rest/app/enterprise/home/alarm/statistic?startTime=" + startTime / 1000 + "&endTime=" + endTime / 1000;
        RetrofitUtil.getNetSrvice().getOrgUserHomeAlarmSummary(params).compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<AlarmSummaryBean>(context) {

                    @Override
                    public void onSuccess(AlarmSummaryBean resultBean) {
                        // Needs result code 0 and a non-empty summary list. getAlarmHandleData
                        // relies on the list being non-empty, because with no summary entries its
                        // inner loop adds no row for any configured type.
                        if (resultBean != null && resultBean.getResultBean().getCode() == 0 && resultBean.getBeanList().size() > 0) {
                            // Raw List type: the value handed to the listener is a
                            // List<HomeDevTjBean> in configured display order.
                            List homeDevTjBeans = getAlarmHandleData(resultBean.getBeanList());
                            if (homeDevTjBeans != null && onHttpResultListener != null) {
                                onHttpResultListener.onResult(homeDevTjBeans);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        LogUtils.e(errorMessage);
                    }
                });
    }


    /**
     * 获取长时间未报警报警类型
     */
    public void getLongAlarmSetting() {
        // Nothing calls back here; the response is only written into Acache.
        RetrofitUtil.getNetSrvice().getLongAlarmType().compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<AlarmTypeBean>(context,false) {

                    @Override
                    public void onSuccess(AlarmTypeBean resultBean) {
                        if (null != resultBean) {
                            List<AlarmTypeBean.AlarmType> alarmTypeList = resultBean.getBeanList();
                            if (null != alarmTypeList && !alarmTypeList.isEmpty()) {
                                for (int i = 0; i < alarmTypeList.size(); i ++) {
                                    AlarmTypeBean.AlarmType alarmType = alarmTypeList.get(i);
                                    // Each type's needAlarm flag is stored under "LongAlarm" plus
                                    // its id, so id 12 gives the key "LongAlarm12". A later
                                    // response overwrites the same keys, and types missing from it
                                    // keep their earlier value.
                                    Acache.get().setCache("LongAlarm" + alarmType.getAlarmTypeId(), alarmType.isNeedAlarm());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        LogUtils.e("getAlarmTypes ==>" + errorMessage);
                    }
                });
    }


    /**
     * Turns server counts into display rows. It makes one row per configured alarm type in
     * resource order, then collapses the paired types into combined rows at fixed positions.
     */
    private List<HomeDevTjBean> getAlarmHandleData(List<AlarmSummaryBean.BeanListBean> alarmSummary) {


        String[][] alarmTypeConfig = getIdToTypeConfigData();
        if (alarmTypeConfig == null)
            return null;
        String[] alarmTypeNames = alarmTypeConfig[0];
        String[] alarmTypeAry = alarmTypeConfig[1];
        List<Integer> alarmTypes = new ArrayList<>();

        List<HomeDevTjBean> homeDevTjBeans = new ArrayList<>();

        // For each configured type, the first summary entry with the same id supplies the count.
        // If the scan reaches the last entry without a match, a zero-count row is added instead.
        // Server ids absent from the config are ignored. Example: config ids [a, b] with a summary
        // holding only b with count 4 gives rows a:0 and b:4.
        for (int i = 0; i < alarmTypeAry.length; i++) {
            // Throws NumberFormatException if an item's id part is not an integer, and nothing in
            // this path catches it.
            int alarmType = Integer.parseInt(alarmTypeAry[i]);
            for (int j = 0; j < alarmSummary.size(); j++) {
                if (alarmType == alarmSummary.get(j).getAlarmTypeBean().getAlarmTypeId()) {
                    homeDevTjBeans.add(new HomeDevTjBean(alarmTypeNames[i], alarmSummary.get(j).getAlarmCount(), alarmType, true));
                    break;
                } else if (j == alarmSummary.size() - 1) {
                    homeDevTjBeans.add(new HomeDevTjBean(alarmTypeNames[i], 0, alarmType, true));
                }
            }
        }

        String curLanguage = Locale.getDefault().getLanguage();

        // 类型16/17、22/23、18/19 各自合并为一项
        int fenceOutCount = 0;
        int fenceInCount = 0;
        int regionInCount = 0;
        int regionOutCount = 0;
        int resident1Count = 0;
        int resident2Count = 0;
        // An explicit iterator lets rows be removed while the list is walked; removing through the
        // list itself would throw ConcurrentModificationException. If a paired type appears twice,
        // the later row's count wins.
        for (Iterator<HomeDevTjBean> it = homeDevTjBeans.iterator(); it.hasNext(); ) {

            HomeDevTjBean data = it.next();
            // Types not named in the switch stay in the list unchanged.
            switch (data.alarmId) {

                case AlarmType.FENCE_IN:
                    fenceInCount = data.alarmCount;
                    it.remove();
                    break;
                case AlarmType.REGION_IN:
                    regionInCount = data.alarmCount;
                    it.remove();
                    break;
                case AlarmType.RESIDENT_1:
                    resident1Count = data.alarmCount;
                    it.remove();
                    break;
                case AlarmType.RESIDENT_2:
                    resident2Count = data.alarmCount;
                    it.remove();
                    break;
                case AlarmType.REGION_OUT:
                    regionOutCount = data.alarmCount;
                    it.remove();
                    break;
                case AlarmType.FENCE_OUT:
                    fenceOutCount = data.alarmCount;
                    it.remove();
                    break;
                case AlarmType.ER_YA:
                    //国外不支持该报警
                    if (!LanguageUtil.isInnerAppChina()) {
                        it.remove();
                    }
                    break;
            }
        }
        // The merged fence row goes in at index 1, after whatever row is first once the removals
        // are done. Index 1 needs at least one remaining row, or add throws
        // IndexOutOfBoundsException. The row carries the FENCE_OUT id, so code keyed on ids treats
        // it as that type. Example: fence-out 3 plus fence-in 2 gives one row with count 5.
        homeDevTjBeans.add(1, new HomeDevTjBean(getStringRes(R.string.wl_alarm), fenceOutCount + fenceInCount, AlarmType.FENCE_OUT, true));
        // The resident and region rows are built in every case but inserted only in the branch
        // below.
        HomeDevTjBean residentBean = new HomeDevTjBean(
                getStringRes(R.string.czd_alarm), resident1Count + resident2Count, AlarmType.RESIDENT_1, true);
        HomeDevTjBean regionBean = new HomeDevTjBean(
                getStringRes(R.string.qy_alarm), regionOutCount + regionInCount, AlarmType.REGION_OUT, true);

        //中文报警类型(包含国产化)
        if (LanguageUtil.isInnerAppChina()) {
            // Index 5 and then index 7 count positions after the fence insert, and the resident
            // insert shifts later rows by one. The list needs at least six rows before this insert
            // so that index 7 still fits the grown list.
            homeDevTjBeans.add(5, residentBean);
            homeDevTjBeans.add(7, regionBean);
        }

        return homeDevTjBeans;
    }


    /**
     * 报警类型配置文件（id->type）
     */
    private String[][] getIdToTypeConfigData() {

        // Each alarmType item is read as "name,id". The text before the first comma becomes the
        // name and the text after it the id, and anything after a second comma is ignored. An item
        // with no comma throws ArrayIndexOutOfBoundsException.
        String arrType[] = getResources().getStringArray(R.array.alarmType);
        String[] alarmTypeNames = new String[arrType.length];
        String[] alarmTypeAry = new String[arrType.length];
        for (int i = 0; i < arrType.length; i++) {
            String[] value = arrType[i].split(",");
            alarmTypeNames[i] = value[0];
            alarmTypeAry[i] = value[1];
        }
        // Row 0 holds names and row 1 holds ids, index-aligned so that alarmTypeNames[i] labels
        // alarmTypeAry[i]. The rows allocated here are replaced by the two arrays built above.
        String array[][] = new String[2][arrType.length];
        array[0] = alarmTypeNames;
        array[1] = alarmTypeAry;

        return array;
    }
}
