/*
 * Part of the tracking-server replacement: device settings, fences, regions and instructions.
 * Roles come from the seed's accountRoles, fences, regions and the
 * instruction catalogue from fences, regions and instructions; sent instructions are kept in
 * instructionHistory.
 */
package trackserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SettingApi {

    static void register(TrackServer s) {
        // role codes of the account (the session's account when accountId is empty)
        s.route("GET", "/rest/account/roles", r -> {
            String id = r.q("accountId", "");
            JsonObject account = id.isEmpty() ? r.account() : DeviceApi.scopedAccount(r, id);
            JsonObject answer = new JsonObject();
            answer.add("resultBean", TrackServer.resultBean(0, ""));
            answer.add("roles", roles(s, account));
            return answer;
        });
        // device brief; every device type of the seed supports the whole instruction catalogue
        // except wireless devices, which take no instructions
        s.route("GET", "/rest/device/brief/{imei}", r -> {
            JsonObject device = device(r, r.path("imei"));
            JsonObject answer = new JsonObject();
            if (device == null) {
                answer.add("resultBean", TrackServer.resultBean(1, "Device not found"));
                return answer;
            }
            answer.add("resultBean", TrackServer.resultBean(0, ""));
            for (String key : new String[]{"imei", "name", "licenseNumber", "deviceMobile", "speedLimit", "overspeedWarn", "address"}) {
                if (device.has(key)) answer.add("address".equals(key) ? "gpsAddress" : key, device.get(key));
            }
            List<String> ids = new ArrayList<>();
            if (device.get("isWireless").getAsInt() == 0) {
                for (JsonElement e : s.list("instructions")) ids.add(e.getAsJsonObject().get("instructionId").getAsString());
            }
            JsonObject type = new JsonObject();
            type.addProperty("instructions", String.join(",", ids));
            type.addProperty("wireless", device.get("isWireless").getAsInt() == 1);
            answer.add("deviceTypeBean", type);
            return answer;
        });
        // edit device info; absent keys stay unchanged
        s.route("PUT", "/rest/device/brief", r -> {
            JsonObject body = r.json.getAsJsonObject();
            JsonObject device = device(r, body.has("imei") ? body.get("imei").getAsString() : "");
            if (device == null) return TrackServer.message(1, "Device not found");
            for (String key : new String[]{"name", "licenseNumber", "vin", "carOwner", "deviceMobile"}) {
                if (body.has(key) && !body.get(key).isJsonNull()) device.add(key, body.get(key));
            }
            return TrackServer.message(0, "");
        });
        // overspeed limit (string km/h) and switch; needs the speedLimit role
        s.route("PUT", "/rest/device/alarm/speedlimit", r -> {
            JsonObject body = r.json.getAsJsonObject();
            JsonObject device = device(r, body.get("imei").getAsString());
            if (device == null) return TrackServer.message(1, "Device not found");
            if (!roles(s, r.account()).contains(new JsonPrimitive("speedLimit"))) {
                return TrackServer.message(1, "No permission");
            }
            int limit;
            try {
                limit = Integer.parseInt(body.get("speedLimit").getAsString().trim());
            } catch (NumberFormatException e) {
                return TrackServer.message(1, "Invalid speed limit");
            }
            if (limit <= 0) return TrackServer.message(1, "Invalid speed limit");
            device.addProperty("speedLimit", limit);
            device.addProperty("overspeedWarn", body.get("overspeedWarn").getAsInt());
            return TrackServer.message(0, "");
        });
        // map icon of the device
        s.route("PUT", "/rest/app/device/icon", r -> {
            JsonObject device = device(r, r.q("imei", ""));
            if (device == null) return TrackServer.message(1, "Device not found");
            device.addProperty("iconType", Integer.parseInt(r.q("icon", "5")));
            return TrackServer.message(0, "");
        });
        // the device's fences
        s.route("GET", "/rest/device/fence", r -> {
            JsonObject answer = new JsonObject();
            String imei = r.q("imei", "");
            if (device(r, imei) == null) {
                answer.add("resultBean", TrackServer.resultBean(1, "Device not found"));
                return answer;
            }
            JsonArray fences = new JsonArray();
            for (JsonElement e : s.list("fences")) {
                JsonObject fence = e.getAsJsonObject();
                if (!imei.equals(fence.get("imei").getAsString())) continue;
                JsonObject bean = new JsonObject();
                for (String key : new String[]{"fenceId", "fenceName", "type", "setting", "triggerType", "oneTime"}) bean.add(key, fence.get(key));
                fences.add(bean);
            }
            answer.add("resultBean", TrackServer.resultBean(0, ""));
            answer.add("fenceBeanList", fences);
            return answer;
        });
        // new fence; circles "lng lat r", polygons >= 3 vertices plus the closing one, regions a region id
        s.route("POST", "/rest/device/fence", r -> {
            JsonObject body = r.json.getAsJsonObject();
            String imei = str(body, "imei");
            if (device(r, imei) == null) return TrackServer.message(1, "Device not found");
            int type = Integer.parseInt(str(body, "type"));
            String setting = str(body, "setting");
            String name = str(body, "fenceName");
            if (type == 1) {
                JsonObject region = s.find("regions", "id", setting);
                if (region == null) return TrackServer.message(1, "No such region");
                name = region.get("name").getAsString();
            } else if (type == 2 && setting.split(" ").length != 3 || type == 3 && setting.split(",").length < 4) {
                return TrackServer.message(1, "Invalid fence");
            }
            JsonObject fence = new JsonObject();
            int id = 1;
            for (JsonElement e : s.list("fences")) id = Math.max(id, e.getAsJsonObject().get("fenceId").getAsInt() + 1);
            fence.addProperty("fenceId", id);
            fence.addProperty("imei", imei);
            fence.addProperty("fenceName", name);
            fence.addProperty("type", type);
            fence.addProperty("setting", setting);
            fence.addProperty("triggerType", Integer.parseInt(str(body, "triggerType")));
            fence.addProperty("oneTime", Integer.parseInt(str(body, "oneTime")));
            fence.addProperty("mapType", Integer.parseInt(str(body, "mapType")));
            s.list("fences").add(fence);
            return TrackServer.message(0, "");
        });
        // delete a fence of a device the session may see
        s.route("DELETE", "/rest/device/fence/{fenceId}", r -> {
            for (Iterator<JsonElement> it = s.list("fences").iterator(); it.hasNext(); ) {
                JsonObject fence = it.next().getAsJsonObject();
                if (fence.get("fenceId").getAsString().equals(r.path("fenceId")) && device(r, fence.get("imei").getAsString()) != null) {
                    it.remove();
                    return TrackServer.message(0, "");
                }
            }
            return TrackServer.message(1, "No such fence");
        });
        // provinces, and the cities of one province
        s.route("GET", "/rest/common/city/province", r -> regions(s, "0"));
        s.route("GET", "/rest/common/city/fence/{id}", r -> regions(s, r.path("id")));
        // the device's sent instructions, newest first, paged (before the catalogue's /rest/instruction/{imei}, which would take "history")
        s.route("GET", "/rest/instruction/history", r -> {
            String imei = r.q("imei", "");
            JsonObject answer = new JsonObject();
            if (device(r, imei) == null) {
                answer.add("resultBean", TrackServer.resultBean(1, "Device not found"));
                return answer;
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.list("instructionHistory")) {
                if (imei.equals(e.getAsJsonObject().get("imei").getAsString())) rows.add(0, e.getAsJsonObject());
            }
            int pageSize = Integer.parseInt(r.q("pageSize", "10"));
            int currentPage = Integer.parseInt(r.q("currentPage", "1"));
            JsonArray data = new JsonArray();
            for (int i = (currentPage - 1) * pageSize; i < Math.min(rows.size(), currentPage * pageSize); i++) data.add(rows.get(i));
            JsonObject page = new JsonObject();
            page.addProperty("count", rows.size());
            answer.add("resultBean", TrackServer.resultBean(0, ""));
            answer.add("page", page);
            answer.add("data", data);
            return answer;
        });
        // the instruction catalogue (the device brief tells which devices take instructions)
        s.route("GET", "/rest/instruction/{imei}", r -> {
            JsonObject answer = new JsonObject();
            if (device(r, r.path("imei")) == null) {
                answer.add("resultBean", TrackServer.resultBean(1, "Device not found"));
                return answer;
            }
            answer.add("resultBean", TrackServer.resultBean(0, ""));
            answer.add("beanList", s.list("instructions"));
            return answer;
        });
        // send an instruction: recorded as "sending" in the history; needs the sendInstruction role
        s.route("POST", "/rest/instruction", r -> {
            JsonObject body = r.json.getAsJsonObject();
            JsonObject device = device(r, str(body, "imei"));
            JsonObject instruction = s.find("instructions", "instructionId", str(body, "instructionId"));
            if (device == null || instruction == null) return TrackServer.message(1, "No such device or instruction");
            if (!roles(s, r.account()).contains(new JsonPrimitive("sendInstruction"))) {
                return TrackServer.message(1, "No permission");
            }
            List<String> values = new ArrayList<>();
            for (JsonElement e : body.getAsJsonObject("instructionParameterBeans").getAsJsonArray("beanList")) {
                JsonObject value = e.getAsJsonObject();
                values.add(value.has("value") ? value.get("value").getAsString() : "");
            }
            JsonObject sent = new JsonObject();
            sent.add("instructionName", instruction.get("name"));
            sent.add("imei", device.get("imei"));
            sent.addProperty("sendTime", System.currentTimeMillis());
            sent.addProperty("senderRiskAccount", r.account() == null ? device.get("imei").getAsString() : r.account().get("name").getAsString());
            sent.addProperty("status", 0);
            sent.addProperty("request", instruction.get("command").getAsString() + "," + String.join(",", values) + "#");
            sent.addProperty("response", "");
            sent.addProperty("responseTime", 0);
            s.list("instructionHistory").add(sent);
            return TrackServer.message(0, "Sent");
        });
    }

    /** The device when the session may see it (its own device login, or a device of the account's tree), else null. */
    private static JsonObject device(TrackServer.Request r, String imei) {
        JsonObject device = r.server.find("devices", "imei", imei);
        if (device == null) return null;
        if (r.imei() != null) return r.imei().equals(imei) ? device : null;
        JsonObject account = r.account();
        return account != null && DeviceApi.inTree(r.server, device.get("accountId").getAsInt(), account.get("id").getAsInt()) ? device : null;
    }

    private static JsonArray roles(TrackServer s, JsonObject account) {
        JsonObject roles = account == null ? null : s.find("accountRoles", "accountId", account.get("id").getAsString());
        return roles == null ? new JsonArray() : roles.getAsJsonArray("roles");
    }

    private static JsonObject regions(TrackServer s, String parentId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("regions")) {
            if (e.getAsJsonObject().get("parentId").getAsString().equals(parentId)) list.add(e);
        }
        JsonObject answer = new JsonObject();
        answer.add("beanList", list);
        return answer;
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
