/*
 * Sets up the Baidu navigation engine and location tracking, then plans a driving route and opens
 * a guidance screen. init() creates the storage folder first, because initNavi hands mSDCardPath
 * to the engine. It then starts the engine, asking for permissions first when needed, and starts
 * network location updates. startNav stores the two points. Only if the engine reports it is
 * initialized does it build the start and end nodes and ask the route-plan manager for a route. A
 * main-looper Handler reacts to the result. The host must forward onRequestPermissionsResult and
 * call onDestroy to stop location updates.
 */
package com.quanebex.track.nav;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.google.gson.Gson;
import com.quanebex.track.R;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 百度导航帮助类
 */
public class BaiduNavHelper {
    /**
     * Values for the from argument of routePlanToNavi, which choose the activity opened once a
     * route is planned; inside this class only NORMAL is passed.
     */
    private static final int NORMAL = 0;
    private static final int EXTERNAL = 1;
    private Context context;
    /**
     * Set true either when the engine was already initialized or from the initSuccess callback;
     * only calRoutePlanNode reads it, and only to log.
     */
    private boolean hasInitSuccess = false;

    private BNRoutePlanNode mStartNode = null;
    private static final String APP_FOLDER_NAME = "tracker_nav";
    /**
     * Checked together by hasBasePhoneAuth and requested together on API 23 and up; every entry
     * must be granted before the engine starts.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Matched in onRequestPermissionsResult so that results for other requests are ignored.
     */
    private static final int authBaseRequestCode = 1;
    /**
     * Filled by initDirs; null when external storage is not mounted, and in that case engine init
     * is skipped.
     */
    private String mSDCardPath = null;

    static final String ROUTE_PLAN_NODE = "routePlanNode";

    /**
     * Updated by mLocationListener; startNav(LatLng) uses it as the origin.
     */
    private LatLng currentLocationPoint = null;
    /**
     * Written by the two-argument startNav and read by calRoutePlanNode to build the route nodes.
     */
    private LatLng startPoint = null;
    private LatLng endPoint = null;
    private LocationManager mLocationManager;

    /**
     * Permissions can only be requested when this is an Activity; with any other Context a missing
     * permission makes initNavi return silently.
     */
    public BaiduNavHelper(Context context) {
        this.context = context;
    }

    public void init() {
        if (initDirs()) {
            initNavi();
        }
        // Runs even when storage setup failed, so location tracking does not depend on the engine.
        initLocation();
    }

    @SuppressLint("MissingPermission")
    private void initLocation() {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager != null) {
            // Stops only when both fine and coarse location are denied; either one is enough to
            // request network updates.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show(context, "没有权限");
                return;
            }
            // Network provider only: a fix at most every 1000 ms and only after moving 1000 m.
            // Updates keep coming until onDestroy removes this listener.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 1000f, mLocationListener);
        }
    }

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Stays null until the first network fix arrives; startNav(LatLng) called before then
            // does nothing.
            currentLocationPoint = new LatLng(latitude, longitude);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };


    private void initNavi() {
        // 申请权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!hasBasePhoneAuth()) {
                if (context instanceof Activity) {
                    ((Activity) context).requestPermissions(authBaseArr, authBaseRequestCode);
                }
                // Engine init resumes from onRequestPermissionsResult once the user answers.
                return;
            }
        }
        // The manager comes from a factory and is shared, so a second helper finds it already
        // initialized; it only marks itself ready and does not init TTS again.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            hasInitSuccess = true;
            return;
        }
        BaiduNaviManagerFactory.getBaiduNaviManager().init(context,
                mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {

                    @Override
                    public void onAuthResult(int status, String msg) {
                        String result;
                        // Status 0 means the key check passed; the result is only logged and does
                        // not change hasInitSuccess.
                        if (0 == status) {
                            result = "key校验成功!";
                        } else {
                            result = "key校验失败, " + msg;
                        }
                        LogUtils.e("key 校验 ", "result = " + result);
                    }

                    public void initStart() {
                    }

                    // TTS is started only after the engine succeeds, and SDK logging is switched
                    // on at the same point.
                    public void initSuccess() {
                        hasInitSuccess = true;
                        initTTS();
                        BaiduNaviManagerFactory.getBaiduNaviManager().enableOutLog(true);
                    }

                    public void initFailed(int errCode) {
                        ToastUtils.show(context, "百度导航引擎初始化失败 " + errCode);
                    }
                });
    }

    private boolean hasBasePhoneAuth() {

        // Asks the PackageManager about this app's own package and returns false at the first
        // permission not granted.
        PackageManager pm = context.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    private String getSdcardDir() {
        // Any state other than mounted, such as read-only, returns null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    private void initTTS() {
        // Reads the storage path again instead of using mSDCardPath, with the same folder name the
        // engine was given.
        BaiduNaviManagerFactory.getTTSManager().initTTS(context, getSdcardDir(),
                APP_FOLDER_NAME, NormalUtils.getTTSAppID());
    }

    public void startNav(LatLng destination) {
        if (currentLocationPoint == null) {
            return;
        }
        startNav(currentLocationPoint, destination);
    }

    public void startNav(LatLng startPoint, LatLng endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        // When the engine is not initialized, the points are kept but no route is planned and
        // nothing is reported.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            // 坐标类型
            calRoutePlanNode(3);
        }
    }

    private void calRoutePlanNode(int coType) {
        if (!hasInitSuccess) {
            LogUtils.e("还未初始化!");
        }
        // The start and end nodes use the same coordinate type, which comes from the caller.
        BNRoutePlanNode sNode = new BNRoutePlanNode.Builder()
                .latitude(startPoint.latitude)
                .longitude(startPoint.longitude)
                .coordinateType(coType).build();

        BNRoutePlanNode eNode = new BNRoutePlanNode.Builder()
                .latitude(endPoint.latitude)
                .longitude(endPoint.longitude)
                .coordinateType(coType).build();
        mStartNode = sNode;
        routePlanToNavi(sNode, eNode, NORMAL);

    }

    private void routePlanToNavi(BNRoutePlanNode sNode, BNRoutePlanNode eNode, final int from) {
        // Order matters: the start node first, then the destination.
        List<BNRoutePlanNode> list = new ArrayList<>();
        list.add(sNode);
        list.add(eNode);
        // 第二个参数为算路偏好
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(list, 1,
                null, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            // Code 8000 opens NavGuideActivity when from is NORMAL and
                            // NavExtGpsActivity when it is EXTERNAL; codes other than 8000 and
                            // 1003 are ignored.
                            case 8000: // 算路完成,进入导航
                                Intent intent = null;
                                if (from == NORMAL) {
                                    intent = new Intent(context, NavGuideActivity.class);
                                } else if (from == EXTERNAL) {
                                    intent = new Intent(context, NavExtGpsActivity.class);
                                }
                                context.startActivity(intent);
                                break;
                            case 1003: // 算路失败
                                // The whole Message is serialized with Gson into the log.
                                LogUtils.e("算路失败:" + new Gson().toJson(msg));
                                ToastUtils.show(context, "" + context.getResources().getString(R.string.rs10075));
                                break;
                            default:
                                break;
                        }
                    }
                });

    }

    /**
     * 权限申请返回
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Other request codes pass through untouched, so a host can forward all of its permission
        // results here.
        if (requestCode == authBaseRequestCode) {

            for (int ret : grantResults) {
                // One denied entry stops init. An empty grantResults array, as when the request
                // is cancelled, falls through to initNavi, which asks again. Location updates are
                // requested again once granted.
                if (ret == PackageManager.PERMISSION_GRANTED) {
                    continue;
                } else {
                    ToastUtils.show(context, "缺少导航基本的权限!");
                    return;
                }
            }

            // initNavi checks the permissions again before it starts the engine, so a partial
            // grant leads to a new request.
            initNavi();
            initLocation();
        }
    }

    public void onDestroy() {
        // Unregisters the listener that initLocation registered, which stops location updates.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }
}
