/*
 * Holds the column numbers of a compact vehicle record and turns a JSON array of such records into
 * VehicleBean objects. Each record is an object whose keys are numbers. originalTable maps field
 * names to those numbers, and wrapData copies each value by reflection into the VehicleBean field
 * of the same name. The public key constants serve as these field names and as the string-map keys
 * read by the marker helpers. One shared instance is created lazily.
 */
package com.quanebex.track.utils;

import com.quanebex.track.bean.VehicleBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleManager {

    // 设备id
    public static final String IMEI = "imei";
    // 设备名称
    public static final String NAME = "name";
    // 是否为无线设备
    public static final String IS_WIRELESS = "isWireless";
    // 设备实时状态 0 静止  1行驶  2休眠  其他 离线
    public static final String STATUS = "status";
    // GPS时间
    public static final String GPS_TIME = "gpsTime";
    // 心跳时间
    public static final String HEART_TIME = "heartTime";
    // 状态上传时间
    public static final String STATUS_TIME = "statusTime";
    // 纬度
    public static final String LAT = "lat";
    // 经度
    public static final String LNG = "lng";
    // 定位类型
    public static final String LOCATION_TYPE = "locationType";
    // 航向
    public static final String COURSE = "course";
    // 车速
    public static final String SPEED = "speed";
    // ACC状态
    public static final String ACC_STATUS = "accStatus";
    // ACC时间
    public static final String ACC_TIME = "accTime";
    // 电量
    public static final String CHARGE_PERCENTAGE = "chargePercentage";
    // 车牌号
    public static final String LICENSE_NUMBER = "licenseNumber";

    /**
     * Keys are field names and values are record numbers. The numbers 6 and 17 have no entry, so
     * those columns are dropped.
     */
    private Map<String, Integer> originalTable;

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance once even when callers run concurrently.
     */
    private static class SingletonHandler {
        private static VehicleManager singleton = new VehicleManager();
    }

    public static VehicleManager getInstance() {
        return SingletonHandler.singleton;
    }

    private VehicleManager() {
        originalTable = new HashMap<String, Integer>();
        originalTable.put(IMEI, 1);//设备ID
        originalTable.put(NAME, 2);//设备名称
        originalTable.put(IS_WIRELESS, 3);//是否为无线设备
        originalTable.put(STATUS, 4);//实时状态
        originalTable.put(GPS_TIME, 5);//GPS 时间
        originalTable.put(HEART_TIME, 7);//心跳时间
        originalTable.put(STATUS_TIME, 8);//状态上报时间
        originalTable.put(LAT, 9);//纬度
        originalTable.put(LNG, 10);//经度
        originalTable.put(LOCATION_TYPE, 11);//定位类型
        originalTable.put(COURSE, 12);//航向
        originalTable.put(SPEED, 13);//车速
        originalTable.put(ACC_STATUS, 14);//ACC状态
        originalTable.put(ACC_TIME, 15);//ACC 时间
        originalTable.put(CHARGE_PERCENTAGE, 16);//电量百分比
        originalTable.put(LICENSE_NUMBER, 18);//车牌号

    }

    /**
     * Returns the live map, so changes made through it also change how wrapData reads records.
     */
    public Map<String, Integer> getOriginalTable() {
        return originalTable;
    }

    /* 将以数字为键的 JSON 数组按 originalTable 映射通过反射填充为 VehicleBean 列表 */
    public List<VehicleBean> wrapData(String json) {
        List<VehicleBean> responses = new ArrayList<VehicleBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Each key of the object is read with its whole value, commas and colons included.
                // For example, {"9":"22.5","12":"90"} sets lat to "22.5" and course to "90".
                VehicleBean response = new VehicleBean();
                // A non-numeric key throws NumberFormatException, which is not caught here and
                // escapes wrapData.
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Every value is stored as a String.
                    String value = object.getString(key);
                    // Scans for the entry whose number equals the key; a key with no entry, such
                    // as "6", sets nothing.
                    for (Map.Entry<String, Integer> item : originalTable.entrySet()) {
                        if (Integer.parseInt(key) == item.getValue()) {
                            try {
                                Class<?> clz = response.getClass();
                                // The bean's declared fields are searched by name. A table name
                                // with no matching field is skipped, and a field whose type cannot
                                // take a String makes set throw IllegalArgumentException, which is
                                // not caught.
                                Field[] fields = clz.getDeclaredFields();
                                for (int j = 0; j < fields.length; j++) {
                                    Field f = fields[j];
                                    f.setAccessible(true);
                                    if (f.getName().equals(item.getKey())) {
                                        f.set(response, value);
                                        break;
                                    }
                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
                // A bean is added even when none of its keys matched, and then all its fields keep
                // their defaults.
                responses.add(response);
            }
        } catch (JSONException e) {
            // Malformed JSON or an element that is not an object stops parsing here, and the beans
            // built so far are returned.
            e.printStackTrace();
        }
        return responses;
    }
}
