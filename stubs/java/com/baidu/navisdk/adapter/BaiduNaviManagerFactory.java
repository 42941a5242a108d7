// Stand-in for the Baidu navigation SDK (com.baidu.navisdk.adapter), a device: no navigation engine is
// installed here. Engine init succeeds and route planning to navigation answers "done" (8000).
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** 描 述：导航引擎、算路、语音管理器的入口 */
public class BaiduNaviManagerFactory {
    public static final int MSG_ROUTE_PLAN_SUCCESS = 8000;

    private static final NaviManager naviManager = new NaviManager();
    private static final RoutePlanManager routePlanManager = new RoutePlanManager();
    private static final TTSManager ttsManager = new TTSManager();

    public static IBaiduNaviManager getBaiduNaviManager() {
        return naviManager;
    }

    public static RoutePlanManager getRoutePlanManager() {
        return routePlanManager;
    }

    public static TTSManager getTTSManager() {
        return ttsManager;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static class NaviManager implements IBaiduNaviManager {
        volatile boolean inited;
        boolean outLog;

        @Override
        public boolean isInited() {
            return inited;
        }

        @Override
        public void init(Context context, String sdcardRootPath, String appFolderName, final INaviInitListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Always takes the success path with auth status 0 and never calls initFailed,
                    // while the real engine checks authorization and can fail to start.
                    listener.initStart();
                    listener.onAuthResult(0, "");
                    inited = true;
                    listener.initSuccess();
                }
            });
        }

        @Override
        public void enableOutLog(boolean enable) {
            outLog = enable;
        }
    }

    /** 算路管理器；结果以 Message.what 发给调用方的 Handler */
    public static class RoutePlanManager {
        private volatile List<BNRoutePlanNode> lastNodes;

        /**
         * Plans nothing and ignores preference and extras: it sends only the success message at
         * once, whereas the real manager computes a route and can report failure.
         */
        public void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
            lastNodes = nodes;
            handler.sendEmptyMessage(MSG_ROUTE_PLAN_SUCCESS);
        }

        /** 最近一次算路的节点（测试用），没有则 null */
        public List<BNRoutePlanNode> getLastNodes() {
            return lastNodes;
        }
    }

    /** 语音播报管理器：没有语音引擎，只记下初始化 */
    public static class TTSManager {
        private volatile boolean inited;

        public void initTTS(Context context, String sdcardRootPath, String appFolderName, String appId) {
            inited = true;
        }

        public boolean isInited() {
            return inited;
        }
    }
}
