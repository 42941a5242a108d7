/*
 * Part of the tracking-server replacement: the map pages and track replay.
 * Tracks come from the seed's "tracks": {imei: [[lat, lng, minutesAgo, speed(, "wifi"|"lbs")], ...]}; a
 * point without a source is a satellite fix. Addresses are the seed's device addresses.
 */
package trackserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

class MapApi {

    static void register(TrackServer s) {
        // every device of the account for the distribution map (bare array of list rows)
        s.route("GET", "/rest/device/status/list", r -> {
            JsonObject account = DeviceApi.scopedAccount(r, r.q("accountId", ""));
            JsonArray rows = new JsonArray();
            for (JsonObject device : account == null ? new ArrayList<JsonObject>() : DeviceApi.devices(s, account)) {
                rows.add(DeviceApi.row(device));
            }
            return rows;
        });
        // a device's street address
        s.route("GET", "/rest/device/street", r -> {
            JsonObject device = visible(r, r.q("imei", ""));
            JsonObject answer = new JsonObject();
            if (device != null && device.has("address")) answer.add("gpsAddress", device.get("address"));
            return answer;
        });
        // the device's track between startTime and endTime (seconds), ascending, from the chosen sources
        s.route("GET", "/rest/device/track/{imei}", r -> {
            JsonObject device = visible(r, r.path("imei"));
            JsonObject answer = new JsonObject();
            JsonArray points = new JsonArray();
            answer.add("deviceStatusBeanList", points);
            if (device == null) {
                answer.add("resultBean", TrackServer.resultBean(1, "Device not found"));
                return answer;
            }
            answer.add("resultBean", TrackServer.resultBean(0, ""));
            JsonObject tracks = s.data.getAsJsonObject("tracks");
            if (tracks == null || !tracks.has(r.path("imei"))) return answer;
            long start = Long.parseLong(r.q("startTime", "0")) * 1000L;
            long end = Long.parseLong(r.q("endTime", String.valueOf(Long.MAX_VALUE / 1000))) * 1000L;
            // locationType "0011" satellite+GPS, "0111" +WiFi, "1111" +LBS
            String sources = r.q("locationType", "");
            if (sources.length() != 4) sources = "0011";
            long now = System.currentTimeMillis();
            for (JsonElement e : tracks.getAsJsonArray(r.path("imei"))) {
                JsonArray p = e.getAsJsonArray();
                long gpsTime = now - p.get(2).getAsLong() * 60000L;
                String source = p.size() > 4 ? p.get(4).getAsString() : "gps";
                if (gpsTime < start || gpsTime > end) continue;
                if (source.equals("wifi") && sources.charAt(1) != '1' || source.equals("lbs") && sources.charAt(0) != '1') continue;
                JsonObject point = new JsonObject();
                point.addProperty("lat", p.get(0).getAsString());
                point.addProperty("lng", p.get(1).getAsString());
                point.addProperty("gpsTime", gpsTime);
                point.addProperty("speed", p.get(3).getAsInt());
                point.addProperty("status", p.get(3).getAsInt() > 0 ? 1 : 0);
                points.add(point);
            }
            return answer;
        });
        // reverse geocoding: the nearest known address and how far the point is from it
        s.route("GET", "/rest/location/detail", r -> {
            double lat = Double.parseDouble(r.q("lat", "0")), lng = Double.parseDouble(r.q("lng", "0"));
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : s.list("devices")) {
                JsonObject d = e.getAsJsonObject();
                if (!d.has("address")) continue;
                double m = meters(lat, lng, d.get("lat").getAsDouble(), d.get("lng").getAsDouble());
                if (m < best) {
                    best = m;
                    nearest = d;
                }
            }
            JsonObject answer = new JsonObject();
            if (nearest == null) return answer;
            answer.add("formatted_address", nearest.get("address"));
            answer.addProperty("sematic_description", Math.round(best) + " m away");
            return answer;
        });
    }

    /** The device when the session may see it (its device login, or the account's tree), else null. */
    static JsonObject visible(TrackServer.Request r, String imei) {
        JsonObject device = r.server.find("devices", "imei", imei);
        JsonObject account = r.account();
        if (device == null) return null;
        if (imei.equals(r.imei())) return device;
        if (account != null && DeviceApi.inTree(r.server, device.get("accountId").getAsInt(), account.get("id").getAsInt())) return device;
        return null;
    }

    /** Great-circle distance in metres. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
