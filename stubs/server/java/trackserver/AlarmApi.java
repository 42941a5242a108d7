/*
 * Part of the tracking-server replacement: alarms (api notes E39). An alarm is visible to the account
 * that owns its device, to the accounts above it, and to a device login of that device.
 */
package trackserver;

import com.google.gson.JsonObject;

class AlarmApi {

    static void register(TrackServer s) {
        // E39: one alarm with its device and type; mapType is always 1 (the seed has one datum)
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
