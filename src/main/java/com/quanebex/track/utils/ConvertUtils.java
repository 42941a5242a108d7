/*
 * Turns org.json arrays and objects into lists of string maps, one map per array element, and
 * measures the time since a timestamp in whole days, hours or minutes.
 */
package com.quanebex.track.utils;

import com.zalvoza.utils.common.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvertUtils {
    public static List<Map<String,String>> jsonArrayStrToListMap(String jsonArrayStr) throws JSONException {
        if (jsonArrayStr == null) return null;
        // The raw string is logged at error level before parsing; malformed text throws
        // JSONException.
        LogUtils.e(jsonArrayStr);
        return jsonArrayToListMap(new JSONArray(jsonArrayStr));
    }

    public static List<Map<String,String>> jsonArrayToListMap(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) return null;
        List<Map<String,String>> sList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // getJSONObject throws when an element is not an object, so mixed arrays fail as a
            // whole.
            Map<String, String> jsonObjectMap = jsonObjToMap(jsonArray.getJSONObject(i));
            if (jsonObjectMap != null)
                sList.add(jsonObjectMap);
        }
        return sList;
    }

    public static Map<String,String> jsonObjToMap(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) return null;
        HashMap<String,String> map = new HashMap<>();
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()){
            String key = (String) iterator.next();
            // Values that are not strings, such as numbers or nested objects, are stored as their
            // string form.
            map.put(key,jsonObject.getString(key)+"");
        }
        return map;
    }

    /**
     * 返回相隔时间
     * @param dataUnit 间隔单位
     */
    public static int getPeriodTime(long time,String dataUnit){
        // Integer division truncates, so 90 minutes gives 1 in hours; a time in the future gives a
        // negative count, an unknown unit returns 0, and a null unit throws.
        long duringMillSecond = System.currentTimeMillis() - time;
        int periodTime = 0;
        switch (dataUnit){
            case "days":
                int days = (int) (duringMillSecond / (1000 * 60 * 60 * 24));
                periodTime = days;
                break;
            case "hours":
                int hours = (int) (duringMillSecond / (1000 * 60 * 60));
                periodTime = hours;
                break;
            case "minutes":
                int minutes = (int) (duringMillSecond / (1000 * 60));
                periodTime = minutes;
                break;
        }
        return periodTime;
    }
}
