/*
 * Part of the tracking-server replacement: alarms and the device search of the
 * message tab. An alarm is visible to the account
 * that owns its device, to the accounts above it, and to a device login of that device.
 */
package trackserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class AlarmApi {

    static void register(TrackServer s) {
        // a page of the visible alarms, newest first, of one device (imei) or all, of the types in typeIdsStr (all when absent)
        s.route("GET", "/rest/app/alarm/list", r -> {
            String imei = r.q("imei", "");
            String types = r.q("typeIdsStr", "");
            List<String> typeIds = Arrays.asList(types.split(","));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.list("alarms")) {
                JsonObject alarm = e.getAsJsonObject();
                JsonObject device = s.find("devices", "imei", alarm.get("imei").getAsString());
                if (device == null || !visible(r, device)) continue;
                if (!imei.isEmpty() && !imei.equals(alarm.get("imei").getAsString())) continue;
                if (!types.isEmpty() && !typeIds.contains(alarm.get("alarmTypeId").getAsString())) continue;
                found.add(alarm);
            }
            found.sort((a, b) -> Long.compare(b.get("alarmTime").getAsLong(), a.get("alarmTime").getAsLong()));
            int page = Integer.parseInt(r.q("currentPage", "1"));
            int size = Integer.parseInt(r.q("pageSize", "20"));
            JsonArray answer = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
                JsonObject alarm = found.get(i);
                JsonObject type = s.find("alarmTypes", "alarmTypeId", alarm.get("alarmTypeId").getAsString());
                JsonObject item = new JsonObject();
                item.add("deviceAlarmId", alarm.get("id"));
                item.add("imei", alarm.get("imei"));
                item.add("deviceName", s.find("devices", "imei", alarm.get("imei").getAsString()).get("name"));
                item.add("alarmTime", alarm.get("alarmTime"));
                if (alarm.has("fenceName")) item.add("fenceName", alarm.get("fenceName"));
                // the address only when asked for
                if ("1".equals(r.q("needAddress", "")) && alarm.has("address")) item.add("address", alarm.get("address"));
                JsonObject typeBean = new JsonObject();
                typeBean.add("alarmTypeId", alarm.get("alarmTypeId"));
                if (type != null) typeBean.add("name", type.get("alarmTypeName"));
                item.add("alarmTypeBean", typeBean);
                answer.add(item);
            }
            return answer;
        });
        // visible devices (type 2, id = IMEI) whose name or IMEI contains the text, and accounts (type 1) whose name does
        s.route("GET", "/rest/device/search/blend", r -> {
            String content = r.q("content", "").toLowerCase(Locale.ROOT);
            JsonArray answer = new JsonArray();
            JsonObject me = r.account();
            if (content.isEmpty() || (me == null && r.imei() == null)) return answer;
            if (me != null) {
                for (JsonElement e : s.list("accounts")) {
                    JsonObject account = e.getAsJsonObject();
                    if (DeviceApi.inTree(s, account.get("id").getAsInt(), me.get("id").getAsInt())
                            && account.get("userName").getAsString().toLowerCase(Locale.ROOT).contains(content)) {
                        answer.add(searchItem(account.get("id").getAsString(), account.get("userName").getAsString(), 1));
                    }
                }
            }
            for (JsonElement e : s.list("devices")) {
                JsonObject device = e.getAsJsonObject();
                String imei = device.get("imei").getAsString();
                String name = device.get("name").getAsString();
                if (visible(r, device) && (imei.contains(content) || name.toLowerCase(Locale.ROOT).contains(content))) {
                    answer.add(searchItem(imei, name, 2));
                }
            }
            return answer;
        });
        // one alarm with its device and type; mapType is always 1 (the seed has one datum)
        s.route("GET", "/rest/device/alarm/{deviceAlarmId}", r -> {
            JsonObject alarm = s.find("alarms", "id", r.path("deviceAlarmId"));
            JsonObject device = alarm == null ? null : s.find("devices", "imei", alarm.get("imei").getAsString());
            if (device == null || !visible(r, device)) {
                r.status = 404;
                return TrackServer.resultBean(404, "No such alarm");
            }
            JsonObject type = s.find("alarmTypes", "alarmTypeId", alarm.get("alarmTypeId").getAsString());
            JsonObject answer = new JsonObject();
            answer.add("deviceAlarmId", alarm.get("id"));
            for (String key : new String[]{"lat", "lng", "alarmTime", "address", "speed", "fenceName"}) {
                if (alarm.has(key)) answer.add(key, alarm.get(key));
            }
            JsonObject typeBean = new JsonObject();
            typeBean.add("alarmTypeId", alarm.get("alarmTypeId"));
            if (type != null) typeBean.add("name", type.get("alarmTypeName"));
            answer.add("alarmTypeBean", typeBean);
            JsonObject deviceBean = new JsonObject();
            deviceBean.add("imei", device.get("imei"));
            deviceBean.add("name", device.get("name"));
            deviceBean.add("iconId", device.get("iconType"));
            answer.add("deviceBean", deviceBean);
            return answer;
        });
    }

    private static JsonObject searchItem(String id, String name, int type) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        item.addProperty("type", type);
        return item;
    }

    /** The session's account owns the device directly or through its sub-accounts, or it is the device login's device. */
    static boolean visible(TrackServer.Request r, JsonObject device) {
        if (r.imei() != null) return r.imei().equals(device.get("imei").getAsString());
        JsonObject account = r.account();
        if (account == null) return false;
        int root = account.get("id").getAsInt();
        JsonObject owner = r.server.find("accounts", "id", device.get("accountId").getAsString());
        while (owner != null) {
            if (owner.get("id").getAsInt() == root) return true;
            owner = r.server.find("accounts", "id", owner.get("parentId").getAsString());
        }
        return false;
    }
}
