/*
 * Loads device, account and organization data for vehicle lists and maps, and reshapes device rows
 * into string maps keyed by the app's own field names. Each request is a Retrofit call composed
 * with RxHelper.observableIO2Main(context) and observed by a BaseObserver or ProgDiagObserver.
 * Failures are only logged. Device JSON arrives as a raw ResponseBody, ConvertUtils turns it into
 * List<Map<String,String>>, handleServerData renames its keys through the fieldMapper resource
 * pairs, and handleDeviceList adds a localized statusLabel. The mapper arrays are loaded in the
 * constructor and reloaded on demand if cleared, and two flags record whether the list and count
 * requests have each succeeded once.
 */
package com.quanebex.track.model;

import android.content.Context;
import android.text.TextUtils;

import com.quanebex.track.R;
import com.quanebex.track.bean.AccountInfoBean;
import com.quanebex.track.bean.AccountStoresBean;
import com.quanebex.track.bean.DevListCount;
import com.quanebex.track.bean.DeviceDetailBean;
import com.quanebex.track.constans.MapType;
import com.quanebex.track.constans.VehicleConfig;
import com.quanebex.track.net.callback.OnHttpResultListener;
import com.quanebex.track.net.utils.BaseObserver;
import com.quanebex.track.net.utils.ProgDiagObserver;
import com.quanebex.track.net.utils.RetrofitUtil;
import com.quanebex.track.net.utils.RxHelper;
import com.quanebex.track.utils.CommonUtils;
import com.quanebex.track.utils.ConvertUtils;
import com.quanebex.track.utils.LanguageUtil;
import com.zalvoza.utils.common.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class VehicleListModel extends BaseModel {

    /**
     * Starts false and becomes true after the first list response that is handled without an
     * exception. Later list calls pass it to the observer's constructor, and nothing here resets
     * it.
     */
    private boolean hasEnteredList = false;
    /**
     * Same role as hasEnteredList, but for getListCount.
     */
    private boolean hasEnteredCount = false;
    /**
     * Parallel arrays from the fieldMapper resource: strFieldKeys[i] is the app-side name and
     * strFieldValues[i] the server-side name it replaces. They are public, so outside code can
     * read or clear them, and handleServerData reloads both if either is null.
     */
    public String[] strFieldKeys = null;
    public String[] strFieldValues = null;

    public VehicleListModel(Context con) {
        super(con);
        // Loads the field mapper up front, so handleServerData can rename keys without reading
        // resources on each response.
        getConfigData();
    }

    /**
     * imei扫码登录 获取设备数据
     */
    public void getImeiLoginData(String imei,final OnHttpResultListener onHttpResultListener){
        // The map type also picks the language parameter: "zh" only for MapType.BaiDu and "en" for
        // every other type.
        int mapType = CommonUtils.getMapType();
        Map<String,String> map = new HashMap<>();
        map.put("imei",imei);
        map.put("mapType",mapType + "");
        map.put("isNeedAddress","true");
        map.put("lang",mapType == MapType.BaiDu ? "zh" : "en");
        RetrofitUtil.getNetSrvice().getDeviceInfo(map).compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<DeviceDetailBean>(context,false) {
                    @Override
                    public void onSuccess(DeviceDetailBean deviceDetailBean) {
                        if (deviceDetailBean != null){
                            // The single device becomes a one-row list. Its keys are set directly
                            // in handleImeiData rather than through the field mapper.
                            List<Map<String,String>> deviceListData = handleImeiData(deviceDetailBean);
                            if (deviceListData != null && deviceListData.size() != 0) {
                                if (onHttpResultListener != null) {
                                    onHttpResultListener.onResult(deviceListData);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        LogUtils.e("getDeviceInfo ==>" + errorMessage);
                    }
                });
    }

    /****
     *
     * 加载用户数据
     */
    public void getAccountInfo(int id,final OnHttpResultListener onHttpResultListener) {
        // The id is appended as is, and the URL then goes through CommonUtils.getNoCacheURL, as
        // the other path-built URLs in this class do.
        String url = "/rest/account?id=" + id;
        url = CommonUtils.getNoCacheURL(url);
        RetrofitUtil.getNetSrvice().getAccountInfo(url).compose(RxHelper.observableIO2Main(context))
                .subscribe(new BaseObserver<AccountInfoBean>() {
                    @Override
                    public void onSuccess(AccountInfoBean accountInfoBean) {
                        try {
                            // Only code 0 reaches the listener. A null status bean would throw
                            // here and be caught below, so that case also gives no callback.
                            if (accountInfoBean != null && accountInfoBean.getResultBean().getCode() == 0) {
                                if (onHttpResultListener != null) {
                                    onHttpResultListener.onResult(accountInfoBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        LogUtils.e("getVehicleListError:" + errorMessage);
                    }
                });
    }


    /**
     * 加载组织与用户树
     */
    public void getStoresData(int id,final OnHttpResultListener onHttpResultListener) {
        String url = "/rest/account/subtree?parentId=" + id;
        url = CommonUtils.getNoCacheURL(url);
        RetrofitUtil.getNetSrvice().getAccountStoresInfo(url).compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<AccountStoresBean>(context) {
                    @Override
                    public void onSuccess(AccountStoresBean accountStoresBean) {
                        try {
                            // There is no null or status-code check here; the listener gets the
                            // bean as delivered and must judge it itself.
                            if (onHttpResultListener != null) {
                                onHttpResultListener.onResult(accountStoresBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        LogUtils.e("getStoresError:" + errorMessage);
                    }
                });
    }


    /****
     * 分页获取设备栏表数据
     */
    public void getVehicleList(int pageSize, int currentPage, int accountId, int onLine, int leaveDays, final OnHttpResultListener onHttpResultListener) {
        // mapType=1 and lang=zh are fixed in this URL whatever the map setting, unlike
        // getMapListData. leaveDays is sent only when non-zero: pageSize 20, page 1, account 5,
        // online 1 and leaveDays 0 give ...pageSize=20&currentPage=1&accountId=5&online=1 with no
        // leaveDays parameter.
        String url = "/rest/app/device/page?mapType=1&lang=zh&pageSize=" + pageSize + "&currentPage=" + currentPage + "&accountId=" + accountId + "&online=" + onLine;
        if (leaveDays != 0) {
            url += "&leaveDays=" + leaveDays;
        }
        url = CommonUtils.getNoCacheURL(url);
        RetrofitUtil.getNetSrvice().getVehicleList(url).compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<ResponseBody>(context, hasEnteredList) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            // ResponseBody.string() consumes the body, so it is read once here and
                            // the text is reused.
                            String string = responseBody.string();
                            JSONObject jsonObject = new JSONObject(string);
                            // A missing resultStatusBean or any code other than 0 calls back with
                            // an empty list instead of staying silent, so the caller still gets a
                            // result for the page.
                            if (jsonObject.has("resultStatusBean") && jsonObject.getJSONObject("resultStatusBean").getInt("code") == 0) {
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                List<Map<String, String>> list = ConvertUtils.jsonArrayToListMap(dataArray);
                                if (list != null) {
                                    // true matches the mapType=1 in the URL. The result is null
                                    // when no row held a mapped field, and that null is passed on
                                    // to the listener.
                                    List<Map<String, String>> deviceListData = handleServerData(list, true);
                                    // Unlike most methods here, the listener is not null-checked,
                                    // so a null listener throws. The exception is caught and only
                                    // printed, and hasEnteredList then stays unchanged.
                                    onHttpResultListener.onResult(deviceListData);
                                }else {
                                    onHttpResultListener.onResult(new ArrayList<Map<String, String>>());
                                }
                            } else {
                                onHttpResultListener.onResult(new ArrayList<Map<String, String>>());
                            }
                            // Reached only when nothing above threw, so a failed parse leaves the
                            // flag as it was for the next call.
                            hasEnteredList = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        LogUtils.e("listPage:" + errorMessage);
                    }
                });
    }


    /**
     * 获取用户的设备在线数量统计
     */
    public void getListCount(int accountId,final OnHttpResultListener onHttpResultListener) {
        // The count URL also fixes mapType=1.
        String url = "/rest/app/device/count?mapType=1&accountId=" + accountId;
        url = CommonUtils.getNoCacheURL(url);
        RetrofitUtil.getNetSrvice().getDevListAccount(url).compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<DevListCount>(context, hasEnteredCount) {
                    @Override
                    public void onSuccess(DevListCount resultBean) {
                        try {
                            if (resultBean != null) {
                                if (onHttpResultListener != null) {
                                    onHttpResultListener.onResult(resultBean);
                                }
                            }
                            // Set whenever onSuccess gets this far without an exception, including
                            // for a null result that gave no callback.
                            hasEnteredCount = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        LogUtils.e("countError:" + errorMessage);
                    }
                });
    }


    /**
     * 通过搜索获取设备列表
     * @param content
     * @param accountId
     */
    public void getSearchList(String content, int accountId,boolean isShow,final OnHttpResultListener onHttpResultListener){
        // Uses the same service method as the paged list, but the body is parsed directly as a
        // JSON array, with no resultStatusBean check.
        String url = "/rest/device/search/device?mapType=1&accountId=" + accountId + "&content=" +content;
        url = CommonUtils.getNoCacheURL(url);
        RetrofitUtil.getNetSrvice().getVehicleList(url).compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<ResponseBody>(context,isShow) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            List<Map<String, String>> list = ConvertUtils.jsonArrayStrToListMap(string);
                            // An unparseable result causes no callback. An empty one calls back
                            // with an empty list (handleServerData gives null for it), so no rows
                            // and zero counts are shown.
                            if (list != null) {
                                if (onHttpResultListener != null) {
                                    List<Map<String, String>> deviceListData = handleServerData(list, true);
                                    onHttpResultListener.onResult(deviceListData != null ? deviceListData : new ArrayList<Map<String, String>>());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        LogUtils.e("getVehicleListError:" + errorMessage);
                    }
                });
    }



    /*****
     *
     * 获取全量数据
     */
    public void getMapListData(int accountId,final OnHttpResultListener onHttpResultListener){
        int mapType = CommonUtils.getMapType();
        // Unlike the paged list, the map type comes from the current CommonUtils setting.
        String url = "/rest/device/status/list?mapType=" + mapType + "&accountId=" + accountId;
        url = CommonUtils.getNoCacheURL(url);
        RetrofitUtil.getNetSrvice().getVehicleList(url).compose(RxHelper.observableIO2Main(context))
                .subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            List<Map<String, String>> list = ConvertUtils.jsonArrayStrToListMap(string);
                            // An empty array gives no callback here, unlike getSearchList.
                            // isMapType1 is passed as false.
                            if (list != null && list.size() > 0) {
                                if (onHttpResultListener != null) {
                                    List<Map<String, String>> deviceListData = handleServerData(list, false);
                                    onHttpResultListener.onResult(deviceListData);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailure(String errorMessage) {
                        LogUtils.e("getVehicleListError:" + errorMessage);
                    }
                });
    }


    /**
     * 获取设备地址详情
     */
    public void getVehicleAddress(String imei,final OnHttpResultListener onHttpResultListener) {

        Map<String, String> param = new HashMap<>();
        param.put("imei", imei);
        // Only the IMEI and the system language are sent.
        String lang = LanguageUtil.getSystemLanguage();//获取系统语言
        param.put("lang", lang);
        RetrofitUtil.getNetSrvice().getDeviceAddress(param).compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<ResponseBody>(context,false) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            if (response != null) {
                                String string = response.string();
                                LogUtils.e("接口详情----:" + string);
                                if (!TextUtils.isEmpty(string)) {
                                    JSONObject jsonObject = new JSONObject(string);
                                    // Calls back only with a non-empty gpsAddress. A null
                                    // response, empty body, missing key or JSON error gives no
                                    // callback.
                                    if (jsonObject.has("gpsAddress")) {
                                        String gpsAddress = jsonObject.getString("gpsAddress");
                                        if (!TextUtils.isEmpty(gpsAddress)) {
                                            if (onHttpResultListener != null) {
                                                onHttpResultListener.onResult(gpsAddress);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        LogUtils.e("getDeviceInfo ==>" + errorMessage);
                    }
                });
    }


    /**
     * Renames each server row's keys to app keys by a linear search over strFieldValues and drops
     * keys that have no mapping. Rows left empty are skipped, and if no row remains the method
     * returns null rather than an empty list. Example: with a mapper item "label,srvLabel", the
     * row {srvLabel=A, foo=1} becomes {label=A}.
     */
    public List<Map<String, String>> handleServerData(List<Map<String, String>> localData, boolean isMapType1) {

        if (strFieldKeys == null || strFieldValues == null) {
            getConfigData();
        }
        List<Map<String, String>> deviceData = new ArrayList<>();
        for (Map<String, String> mapData : localData) {
            Map<String, String> validData = new HashMap<>();
            Set<String> keys = mapData.keySet();
            for (String key : keys) {
                // If two mapper items share a server name, only the first is used because of the
                // break.
                for (int i = 0; i < strFieldKeys.length; i++) {
                    if (strFieldValues[i].equals(key)) {
                        validData.put(strFieldKeys[i], mapData.get(key));//字段更改
                        break;
                    }
                }
            }

            if (validData.size() > 0) {
                deviceData.add(validData);
            }
        }

        if (deviceData.size() > 0) {
            // Every remaining row must carry a parseable "status" value, or handleDeviceList
            // throws NumberFormatException.
            deviceData = handleDeviceList(deviceData,isMapType1);
        } else {
            deviceData = null;
        }

        return deviceData;
    }


    /**
     * Builds one row from a detail bean with fixed app-side keys and then adds its status label.
     */
    public List<Map<String, String>> handleImeiData(DeviceDetailBean detailBean) {

        Map<String, String> deviceInfo = new HashMap<>();

        deviceInfo.put("imei", detailBean.getImei());
        deviceInfo.put("name", detailBean.getName());
        if (detailBean.getDeviceStatusBean() != null){
            deviceInfo.put("status", detailBean.getDeviceStatusBean().getStatus() + "");
            deviceInfo.put("lat", detailBean.getDeviceStatusBean().getLat());
            deviceInfo.put("lng", detailBean.getDeviceStatusBean().getLng());
            deviceInfo.put("course", detailBean.getDeviceStatusBean().getCourse() + "");
            deviceInfo.put("speed", detailBean.getDeviceStatusBean().getSpeed() + "");
            deviceInfo.put("statusTime", detailBean.getDeviceStatusBean().getStatusTime() + "");
        } else {
            // Without a status bean, status is set to "20" and the position, speed and time keys
            // are left out, so handleDeviceList still finds a parseable status.
            deviceInfo.put("status","20");
        }
        deviceInfo.put("iconType", detailBean.getIconId() + "");

        List<Map<String,String>> deviceLists = new ArrayList<>();
        deviceLists.add(deviceInfo);

        // Passes true for isMapType1, the same as the paged list.
        deviceLists = handleDeviceList(deviceLists,true);

        return deviceLists;
    }



    /**
     * Adds a localized "statusLabel" to each row in place and returns the same list object. A
     * status that matches no case gets no label, and a missing or non-numeric status makes
     * Integer.parseInt throw NumberFormatException.
     */
    public List<Map<String, String>> handleDeviceList(List<Map<String, String>> deviceList,boolean isMapType1) {
        for (Map<String, String> map : deviceList) {
            int status = Integer.parseInt(map.get("status"));
            switch (status) {
                case VehicleConfig.MOTIONLESS://静止
                    map.put("statusLabel", CommonUtils.getString(context, R.string.vehicle_static));
                    break;
                case VehicleConfig.MOVE://行驶
                    // Moving rows append the raw speed text: speed "42" gives the moving label, a
                    // space and "42km/h". A row with no speed key gets "nullkm/h".
                    map.put("statusLabel", CommonUtils.getString(context, R.string.vehicle_moving) + " " + map.get("speed") + "km/h");
                    break;
                case VehicleConfig.DORMANCY://休眠
                    map.put("statusLabel", CommonUtils.getString(context, R.string.vehicle_dormancy));
                    break;
                case VehicleConfig.OFFLINE://离线
                    map.put("statusLabel", CommonUtils.getString(context, R.string.vehicle_off_net));
                    break;
                case VehicleConfig.UNUSED://未激活
                    map.put("statusLabel", CommonUtils.getString(context, R.string.vehicle_not_enable));
                    break;
                case VehicleConfig.EXPIRED://到期
                    map.put("statusLabel", CommonUtils.getString(context, R.string.vehicle_expired));
                    break;
            }
        }
        return deviceList;
    }


    public void getConfigData(){
        // Each fieldMapper item is read as "appKey,serverKey", and an item without a comma throws
        // ArrayIndexOutOfBoundsException. Both arrays are replaced as a whole on every call.
        String arrField[] = getResources().getStringArray(R.array.fieldMapper);
        strFieldKeys = new String[arrField.length];
        strFieldValues = new String[arrField.length];
        for (int i = 0; i < arrField.length; i++) {
            String[] keyValue = arrField[i].split(",");
            strFieldKeys[i] = keyValue[0];
            strFieldValues[i] = keyValue[1];
        }
    }

}
