/*
 * Part of the tracking-server replacement: the alarm push settings of the session account.
 * Enabled alarm types, push switches with their UTC+8 second windows and the alarm
 * sound are kept on the account; the long-alarm types change the seed's alarmTypes "longAlarm",
 * which HomeApi's long-alarm types read.
 */
package trackserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class AlarmSettingApi {

    static void register(TrackServer s) {
        // every alarm type, needAlarm as this account chose (the seed's needAlarm until it saves)
        s.route("GET", "/rest/app/company/alarmtypes", r -> {
            JsonObject account = r.account();
            if (account == null) return TrackServer.message(1, "Not logged in");
            JsonArray beanList = new JsonArray();
            for (JsonElement e : s.list("alarmTypes")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject type = new JsonObject();
                type.add("alarmTypeId", t.get("alarmTypeId"));
                type.add("name", t.get("alarmTypeName"));
                type.addProperty("needAlarm", account.has("alarmTypeIds")
                        ? account.getAsJsonArray("alarmTypeIds").contains(t.get("alarmTypeId"))
                        : t.get("needAlarm").getAsInt() == 1);
                beanList.add(type);
            }
            JsonObject answer = new JsonObject();
            answer.add("beanList", beanList);
            return answer;
        });
        // the ids of all enabled types, as strings; [""] when none
        s.route("PUT", "/rest/app/company/alarmtypes", r -> {
            JsonObject account = r.account();
            if (account == null) return TrackServer.message(1, "Not logged in");
            JsonArray ids = new JsonArray();
            for (int id : typeIds(s, r)) ids.add(id);
            account.add("alarmTypeIds", ids);
            return TrackServer.message(0, "ok");
        });
        // the same body for the types that raise the long alarm
        s.route("PUT", "/rest/app/company/longAlarmTypes", r -> {
            if (r.account() == null) return TrackServer.message(1, "Not logged in");
            Set<Integer> ids = typeIds(s, r);
            for (JsonElement e : s.list("alarmTypes")) {
                JsonObject t = e.getAsJsonObject();
                t.addProperty("longAlarm", ids.contains(t.get("alarmTypeId").getAsInt()) ? 1 : 0);
            }
            return TrackServer.message(0, "ok");
        });
        // the account's push settings; until saved, all day on with 08:00-22:00 (UTC+8) as window
        s.route("GET", "/rest/account/app/alarm/setting", r -> {
            JsonObject account = r.account();
            if (account == null) return TrackServer.message(1, "Not logged in");
            JsonObject setting = setting(account).deepCopy();
            setting.add("resultBean", TrackServer.resultBean(0, ""));
            return setting;
        });
        // the whole settings object, every value sent as a string
        s.route("PUT", "/rest/account/app/alarm/setting/second", r -> {
            JsonObject account = r.account();
            if (account == null) return TrackServer.message(1, "Not logged in");
            JsonObject setting = setting(account);
            for (Map.Entry<String, JsonElement> field : r.json.getAsJsonObject().entrySet()) {
                JsonElement old = setting.get(field.getKey());
                if (old == null) continue;
                String value = field.getValue().getAsString();
                if (old.getAsJsonPrimitive().isBoolean()) {
                    setting.addProperty(field.getKey(), Boolean.parseBoolean(value));
                } else if (old.getAsJsonPrimitive().isNumber()) {
                    setting.addProperty(field.getKey(), Integer.parseInt(value));
                } else {
                    setting.addProperty(field.getKey(), value);
                }
            }
            return TrackServer.message(0, "ok");
        });
        // the alarm sound, ringtone_1 until chosen
        s.route("GET", "/rest/account/app/alarm/sound/setting", r -> {
            JsonObject account = r.account();
            if (account == null) return TrackServer.message(1, "Not logged in");
            JsonObject answer = new JsonObject();
            answer.addProperty("alarmSound", account.has("alarmSound") ? account.get("alarmSound").getAsString() : "ringtone_1");
            return answer;
        });
        s.route("PUT", "/rest/account/app/alarm/sound/setting", r -> {
            JsonObject account = r.account();
            if (account == null) return TrackServer.message(1, "Not logged in");
            String sound = r.json.getAsJsonObject().get("alarmSound").getAsString();
            if (!sound.matches("ringtone_[1-4]")) return TrackServer.message(1, "Unknown sound");
            account.addProperty("alarmSound", sound);
            account.add("channelId", r.json.getAsJsonObject().get("channelId"));
            return TrackServer.message(0, "ok");
        });
    }

    /** The alarm type ids of a JSON array body of id strings, in body order; "" stands for none. */
    private static Set<Integer> typeIds(TrackServer s, TrackServer.Request r) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement e : r.json.getAsJsonArray()) {
            String id = e.getAsString();
            if (!id.isEmpty() && s.find("alarmTypes", "alarmTypeId", id) != null) ids.add(Integer.parseInt(id));
        }
        return ids;
    }

    /** The settings kept on the account, created with the defaults on first use. */
    private static JsonObject setting(JsonObject account) {
        if (!account.has("alarmSetting")) {
            JsonObject setting = new JsonObject();
            setting.addProperty("receiveMessage", true);
            setting.addProperty("ring", true);
            setting.addProperty("shake", true);
            setting.addProperty("fullDay", true);
            setting.addProperty("fullScreen", false);
            setting.addProperty("alarmForLong", false);
            setting.addProperty("iconStayTime", 0);
            setting.addProperty("startTime", "08:00");
            setting.addProperty("endTime", "22:00");
            setting.addProperty("startTimeSecond", 28800);
            setting.addProperty("endTimeSecond", 79200);
            setting.addProperty("startTimeSecond2", 0);
            setting.addProperty("endTimeSecond2", 0);
            account.add("alarmSetting", setting);
        }
        return account.getAsJsonObject("alarmSetting");
    }
}
