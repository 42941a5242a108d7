/*
 * Part of the tracking-server replacement: the device detail page's share link. A link is
 * the request's host plus a random token; the token, its device and its end time are kept in the state's
 * locationShares.
 */
package trackserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

class DetailApi {

    static void register(TrackServer s) {
        if (!s.data.has("locationShares")) s.data.add("locationShares", new JsonArray());
        // a link to the device's live position, valid for `timeout` hours; top-level code and result
        s.route("POST", "/rest/device/locationshare", r -> {
            JsonObject body = r.json.getAsJsonObject();
            String imei = body.has("imei") ? body.get("imei").getAsString() : "";
            JsonObject device = s.find("devices", "imei", imei);
            JsonObject account = r.account();
            boolean allowed = device != null && (imei.equals(r.imei())
                    || account != null && DeviceApi.inTree(s, device.get("accountId").getAsInt(), account.get("id").getAsInt()));
            JsonObject answer = new JsonObject();
            if (!allowed) {
                answer.addProperty("code", 1);
                answer.addProperty("result", "Device not found");
                return answer;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            JsonObject share = new JsonObject();
            share.addProperty("token", token);
            share.addProperty("imei", imei);
            share.addProperty("endTime", System.currentTimeMillis() + Long.parseLong(body.get("timeout").getAsString()) * 3600000L);
            s.list("locationShares").add(share);
            answer.addProperty("code", 0);
            answer.addProperty("result", body.get("host").getAsString() + "?token=" + token);
            return answer;
        });
    }
}
