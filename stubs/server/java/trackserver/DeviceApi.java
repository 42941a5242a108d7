/*
 * Part of the tracking-server replacement: accounts and the device list.
 * Lists are scoped to an account and its sub-accounts; device rows use the numeric keys of the
 * app's fieldMapper ("1" imei, "2" name, "4" status, ...) plus iconType and isNeedPay.
 */
package trackserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class DeviceApi {

    /** Server key of each device field in a list row (the app's fieldMapper). */
    private static final String[][] ROW_KEYS = {{"imei", "1"}, {"name", "2"}, {"isWireless", "3"}, {"status", "4"},
            {"gpsTime", "5"}, {"heartTime", "7"}, {"statusTime", "8"}, {"lat", "9"}, {"lng", "10"}, {"locationType", "11"},
            {"course", "12"}, {"speed", "13"}, {"accStatus", "14"}, {"accTime", "15"}, {"chargePercentage", "16"},
            {"licenseNumber", "18"}, {"iconType", "iconType"}, {"isNeedPay", "isNeedPay"}};

    static void register(TrackServer s) {
        // one account of the session's tree; a device login gets the account its device belongs to
        s.route("GET", "/rest/account", r -> {
            JsonObject device = r.imei() == null ? null : s.find("devices", "imei", r.imei());
            JsonObject account = device != null ? s.find("accounts", "id", device.get("accountId").getAsString()) : scopedAccount(r, r.q("id", ""));
            JsonObject answer = new JsonObject();
            if (account == null) {
                answer.add("resultBean", TrackServer.resultBean(1, "No such account"));
                return answer;
            }
            answer.add("resultBean", TrackServer.resultBean(0, ""));
            answer.add("accountId", account.get("id"));
            answer.add("userName", account.get("userName"));
            answer.add("type", account.get("type"));
            return answer;
        });
        // an account and its direct sub-accounts; isLeaf 0 = has no sub-accounts
        s.route("GET", "/rest/account/subtree", r -> {
            JsonObject parent = scopedAccount(r, r.q("parentId", ""));
            if (parent == null) return TrackServer.message(1, "No such account");
            JsonObject answer = new JsonObject();
            answer.add("accountId", parent.get("id"));
            answer.add("userName", parent.get("userName"));
            JsonArray subs = new JsonArray();
            for (JsonObject child : children(s, parent.get("id").getAsInt())) {
                JsonObject sub = new JsonObject();
                sub.add("accountId", child.get("id"));
                sub.add("userName", child.get("userName"));
                sub.addProperty("isLeaf", children(s, child.get("id").getAsInt()).isEmpty() ? 0 : 1);
                subs.add(sub);
            }
            answer.add("subAccountBeanList", subs);
            return answer;
        });
        // a page of the account's devices, filtered by online (-1 all, 120 online, 10 offline) and leaveDays
        s.route("GET", "/rest/app/device/page", r -> {
            JsonObject answer = new JsonObject();
            JsonObject account = scopedAccount(r, r.q("accountId", ""));
            if (account == null) {
                answer.add("resultStatusBean", TrackServer.resultBean(1, "No such account"));
                return answer;
            }
            int online = Integer.parseInt(r.q("online", "-1"));
            int leaveDays = Integer.parseInt(r.q("leaveDays", "0"));
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject device : devices(s, account)) {
                int status = device.get("status").getAsInt();
                if (online == 120 && !isOnline(status)) continue;
                if (online == 10) {
                    if (!isOffline(status)) continue;
                    long days = (System.currentTimeMillis() - device.get("statusTime").getAsLong()) / 86400000L;
                    if (leaveDays == 1 && days > 1 || leaveDays == 7 && days > 7 || leaveDays == 8 && days <= 7) continue;
                }
                matching.add(device);
            }
            int pageSize = Integer.parseInt(r.q("pageSize", "20"));
            int currentPage = Integer.parseInt(r.q("currentPage", "1"));
            JsonArray data = new JsonArray();
            for (int i = (currentPage - 1) * pageSize; i < Math.min(matching.size(), currentPage * pageSize); i++) {
                data.add(row(matching.get(i)));
            }
            JsonObject page = new JsonObject();
            page.addProperty("count", matching.size());
            answer.add("resultStatusBean", TrackServer.resultBean(0, ""));
            answer.add("page", page);
            answer.add("data", data);
            return answer;
        });
        // tab counts, matching the online/offline filters of the device page
        s.route("GET", "/rest/app/device/count", r -> {
            JsonObject account = scopedAccount(r, r.q("accountId", ""));
            int total = 0, online = 0, offline = 0;
            for (JsonObject device : account == null ? new ArrayList<JsonObject>() : devices(s, account)) {
                int status = device.get("status").getAsInt();
                total++;
                if (isOnline(status)) online++;
                if (isOffline(status)) offline++;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", total);
            answer.addProperty("onlineTotal", online);
            answer.addProperty("offlineTotal", offline);
            return answer;
        });
        // the account's devices whose name or IMEI contains the text (bare array)
        s.route("GET", "/rest/device/search/device", r -> {
            JsonObject account = scopedAccount(r, r.q("accountId", ""));
            String content = r.q("content", "").toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            for (JsonObject device : account == null ? new ArrayList<JsonObject>() : devices(s, account)) {
                if (device.get("name").getAsString().toLowerCase(Locale.ROOT).contains(content)
                        || device.get("imei").getAsString().contains(content)) {
                    found.add(row(device));
                }
            }
            return found;
        });
        // one device's detail and latest position (the device of a device login, or one of the account's)
        s.route("GET", "/rest/device/realtime/location", r -> {
            String imei = r.q("imei", "");
            JsonObject device = s.find("devices", "imei", imei);
            JsonObject account = r.account();
            boolean allowed = device != null && (imei.equals(r.imei())
                    || account != null && inTree(s, device.get("accountId").getAsInt(), account.get("id").getAsInt()));
            JsonObject answer = new JsonObject();
            if (!allowed) {
                answer.add("resultBean", TrackServer.resultBean(1, "Device not found"));
                return answer;
            }
            answer.add("resultBean", TrackServer.resultBean(0, ""));
            for (String key : new String[]{"imei", "name", "licenseNumber", "isWireless"}) answer.add(key, device.get(key));
            answer.add("iconId", device.get("iconType"));
            for (String key : new String[]{"vin", "carOwner", "deviceMobile", "activateTime", "platformEndtime", "carDoorStatus", "airConditioner"}) {
                if (device.has(key)) answer.add(key, device.get(key));
            }
            // OBD readings: -1 = the device has none
            for (String key : new String[]{"mileage", "instantOil", "fuelLevel"}) {
                answer.addProperty(key, device.has(key) ? device.get(key).getAsFloat() : -1);
            }
            JsonObject type = s.find("deviceTypes", "wireless", device.get("isWireless").getAsInt());
            if (type != null) {
                JsonObject typeBean = type.deepCopy();
                typeBean.addProperty("wireless", type.get("wireless").getAsInt() == 1);
                answer.add("deviceTypeBean", typeBean);
            }
            if ("true".equals(r.q("isNeedAddress", "")) && device.has("address")) answer.add("gpsAddress", device.get("address"));
            if (device.get("status").getAsInt() != 20) {
                JsonObject status = new JsonObject();
                for (String key : new String[]{"status", "speed", "course", "lat", "lng", "gpsTime", "heartTime", "statusTime",
                        "locationType", "chargePercentage"}) {
                    if (device.has(key)) status.add(key, device.get(key));
                }
                if (device.has("accStatus")) status.addProperty("accStatus", device.get("accStatus").getAsInt() == 1);
                answer.add("deviceStatusBean", status);
            }
            return answer;
        });
    }

    /** Online: static, moving or dormant. */
    static boolean isOnline(int status) {
        return status == 0 || status == 1 || status == 2;
    }

    /** Offline or expired. */
    static boolean isOffline(int status) {
        return status == 10 || status == 30;
    }

    /** The account `id` when it is the session's account or one of its sub-accounts, else null. */
    static JsonObject scopedAccount(TrackServer.Request r, String id) {
        JsonObject me = r.account();
        JsonObject account = r.server.find("accounts", "id", id);
        if (me == null || account == null || !inTree(r.server, account.get("id").getAsInt(), me.get("id").getAsInt())) return null;
        return account;
    }

    /** Whether account `id` is `root` or below it. */
    static boolean inTree(TrackServer s, int id, int root) {
        for (JsonObject a = s.find("accounts", "id", id); a != null; a = s.find("accounts", "id", a.get("parentId").getAsInt())) {
            if (a.get("id").getAsInt() == root) return true;
        }
        return false;
    }

    static List<JsonObject> children(TrackServer s, int parentId) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonElement e : s.list("accounts")) {
            if (e.getAsJsonObject().get("parentId").getAsInt() == parentId) children.add(e.getAsJsonObject());
        }
        return children;
    }

    /** The devices of the account and of all its sub-accounts. */
    static List<JsonObject> devices(TrackServer s, JsonObject account) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonElement e : s.list("devices")) {
            if (inTree(s, e.getAsJsonObject().get("accountId").getAsInt(), account.get("id").getAsInt())) devices.add(e.getAsJsonObject());
        }
        return devices;
    }

    static JsonObject row(JsonObject device) {
        JsonObject row = new JsonObject();
        for (String[] key : ROW_KEYS) {
            if (device.has(key[0])) row.add(key[1], device.get(key[0]));
        }
        return row;
    }
}
