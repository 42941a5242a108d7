/*
 * Part of the tracking-server replacement: the Home tab's statistics and the
 * long-alarm types, counted over the session account and its sub-accounts.
 */
package trackserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

class HomeApi {

    static void register(TrackServer s) {
        // device totals; without a session there is no deviceCount, which the app reads as "no data"
        s.route("GET", "/rest/app/enterprise/home/statistics", r -> {
            JsonObject answer = new JsonObject();
            JsonObject account = r.account();
            if (account == null) return answer;
            int total = 0, wireless = 0, unused = 0, moving = 0, still = 0, sleeping = 0, orgs = 0;
            for (JsonObject device : DeviceApi.devices(s, account)) {
                total++;
                if (device.get("isWireless").getAsInt() == 1) wireless++;
                switch (device.get("status").getAsInt()) {
                    case 0: still++; break;
                    case 1: moving++; break;
                    case 2: sleeping++; break;
                    case 20: unused++; break;
                }
            }
            for (JsonElement e : s.list("accounts")) {
                int id = e.getAsJsonObject().get("id").getAsInt();
                if (id != account.get("id").getAsInt() && DeviceApi.inTree(s, id, account.get("id").getAsInt())) orgs++;
            }
            answer.addProperty("deviceCount", total);
            answer.addProperty("orgCount", orgs);
            answer.addProperty("wiredDeviceCount", total - wireless);
            answer.addProperty("wirelessDeviceCount", wireless);
            answer.addProperty("unusedDeviceCount", unused);
            answer.addProperty("moveDeviceCount", moving);
            answer.addProperty("staticDeviceCount", still);
            answer.addProperty("sleepDeviceCount", sleeping);
            return answer;
        });
        // alarms per type between startTime and endTime (seconds), one row per known type
        s.route("GET", "/rest/app/enterprise/home/alarm/statistic", r -> {
            JsonObject account = r.account();
            if (account == null) return TrackServer.message(1, "Not logged in");
            long start = Long.parseLong(r.q("startTime", "0")) * 1000, end = Long.parseLong(r.q("endTime", "0")) * 1000;
            Set<String> imeis = new HashSet<>();
            for (JsonObject device : DeviceApi.devices(s, account)) imeis.add(device.get("imei").getAsString());
            JsonArray beanList = new JsonArray();
            for (JsonElement t : s.list("alarmTypes")) {
                int typeId = t.getAsJsonObject().get("alarmTypeId").getAsInt();
                int count = 0;
                for (JsonElement e : s.list("alarms")) {
                    JsonObject alarm = e.getAsJsonObject();
                    long time = alarm.get("alarmTime").getAsLong();
                    if (alarm.get("alarmTypeId").getAsInt() == typeId && imeis.contains(alarm.get("imei").getAsString())
                            && time >= start && time < end) count++;
                }
                JsonObject type = new JsonObject();
                type.addProperty("alarmTypeId", typeId);
                type.add("name", t.getAsJsonObject().get("alarmTypeName"));
                JsonObject bean = new JsonObject();
                bean.add("alarmTypeBean", type);
                bean.addProperty("alarmCount", count);
                beanList.add(bean);
            }
            JsonObject answer = new JsonObject();
            answer.add("resultBean", TrackServer.resultBean(0, ""));
            answer.add("beanList", beanList);
            return answer;
        });
        // which alarm types raise the full-screen long alarm
        s.route("GET", "/rest/app/company/longAlarmTypes", r -> {
            JsonArray beanList = new JsonArray();
            for (JsonElement t : s.list("alarmTypes")) {
                JsonObject type = new JsonObject();
                type.add("alarmTypeId", t.getAsJsonObject().get("alarmTypeId"));
                type.add("name", t.getAsJsonObject().get("alarmTypeName"));
                type.addProperty("needAlarm", t.getAsJsonObject().get("longAlarm").getAsInt() == 1);
                beanList.add(type);
            }
            JsonObject answer = new JsonObject();
            answer.add("beanList", beanList);
            return answer;
        });
    }
}
