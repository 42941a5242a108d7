// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): route search without a server.
// A driving search answers RESULT_NOT_FOUND unless routes were registered with setDrivingRoutes.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** 描 述：路线检索；结果在主线程回调 */
public class RoutePlanSearch {
    private static volatile List<DrivingRouteLine> drivingRoutes;
    private static volatile DrivingRoutePlanOption lastDrivingOption;
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    /** 登记驾车检索的答案（null = 无结果） */
    public static void setDrivingRoutes(List<DrivingRouteLine> routes) {
        drivingRoutes = routes;
    }

    /** 最近一次驾车检索的请求，没有则 null */
    public static DrivingRoutePlanOption getLastDrivingOption() {
        return lastDrivingOption;
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        lastDrivingOption = option;
        final DrivingRouteResult result = new DrivingRouteResult(drivingRoutes);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
