/*
 * Part of the tracking-server replacement: the dealer's recharge cards. A dealer
 * account has month, year and lifetime card stock (seed "dealerCards"); importing IMEIs creates
 * not-yet-activated devices under a store of the dealer and uses up cards of the chosen type (seed
 * "cardTypes": which stock it draws on and how many months each card adds).
 */
package trackserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class DealerApi {

    static void register(TrackServer s) {
        // card stock of the dealer, as strings (the app passes them on as text)
        s.route("GET", "/rest/dealer/recharge/card", r -> {
            JsonObject account = DeviceApi.scopedAccount(r, r.q("accountId", ""));
            if (account == null) return TrackServer.message(1, "No such account");
            JsonObject cards = s.find("dealerCards", "accountId", account.get("id").getAsString());
            JsonObject data = new JsonObject();
            data.add("accountId", account.get("id"));
            for (String stock : new String[]{"monthNum", "yearNum", "lifeNum"}) {
                data.addProperty(stock, cards == null ? "0" : cards.get(stock).getAsString());
            }
            JsonObject answer = TrackServer.message(0, "ok");
            answer.add("data", data);
            return answer;
        });
        // devices of the account (with its sub-accounts when isTakeSub=1), paged, with the total
        s.route("GET", "/rest/device/query/all", r -> {
            JsonObject account = DeviceApi.scopedAccount(r, r.q("accountId", ""));
            if (account == null) return TrackServer.message(1, "No such account");
            List<JsonObject> devices = new ArrayList<>();
            for (JsonObject device : DeviceApi.devices(s, account)) {
                if ("1".equals(r.q("isTakeSub", "0")) || device.get("accountId").equals(account.get("id"))) devices.add(device);
            }
            int size = Integer.parseInt(r.q("pageSize", "20")), from = (Integer.parseInt(r.q("currentPage", "1")) - 1) * size;
            JsonArray data = new JsonArray();
            for (int i = from; i < Math.min(devices.size(), from + size); i++) {
                JsonObject row = new JsonObject();
                row.add("imei", devices.get(i).get("imei"));
                row.add("name", devices.get(i).get("name"));
                data.add(row);
            }
            JsonObject page = new JsonObject();
            page.addProperty("count", devices.size());
            JsonObject answer = TrackServer.message(0, "ok");
            answer.add("page", page);
            answer.add("data", data);
            return answer;
        });
        // the card types and device types a store can be given
        s.route("GET", "/rest/dealer/device/recharge/type/support", r -> list(s, r, "cardTypes", "code", "cardTypeDesc"));
        s.route("GET", "/rest/dealer/device/type/support", r -> list(s, r, "deviceTypes", "deviceTypeId", "typeName"));
        // import the IMEIs as devices of the target store, paid with the dealer's cards
        s.route("PUT", "/rest/dealer/device/import/list", r -> {
            JsonObject body = r.json.getAsJsonObject();
            JsonObject dealer = DeviceApi.scopedAccount(r, body.get("rechargeCardAccountId").getAsString());
            JsonObject cards = dealer == null ? null : s.find("dealerCards", "accountId", dealer.get("id").getAsString());
            JsonObject target = dealer == null ? null : s.find("accounts", "id", body.get("targetAccountId").getAsString());
            JsonObject cardType = s.find("cardTypes", "code", body.get("dealerRechargeCardTypeCode").getAsString());
            JsonObject deviceType = s.find("deviceTypes", "deviceTypeId", body.get("deviceTypeId").getAsString());
            if (cards == null) return TrackServer.message(1, "No recharge cards");
            if (target == null || !DeviceApi.inTree(s, target.get("id").getAsInt(), dealer.get("id").getAsInt())) return TrackServer.message(1, "No such company");
            if (cardType == null || deviceType == null) return TrackServer.message(1, "Unsupported card or device type");
            List<String> imeis = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray("imeiSet")) {
                String imei = e.getAsString().trim();
                if (!imei.matches("\\d{12}|\\d{15}")) return TrackServer.message(1, "Invalid IMEI: " + imei);
                if (s.find("devices", "imei", imei) != null || imeis.contains(imei)) return TrackServer.message(1, "IMEI already exists: " + imei);
                imeis.add(imei);
            }
            // 年卡、多年卡每台设备按年数用卡，其余每台一张
            int code = cardType.get("code").getAsInt();
            int years = code == 1 || code == 12 ? (body.has("rechargeYear") ? body.get("rechargeYear").getAsInt() : 0) : 1;
            if (years <= 0) return TrackServer.message(1, "Invalid number of years");
            String stock = cardType.get("stock").getAsString();
            int need = imeis.size() * years, left = cards.get(stock).getAsInt();
            if (need > left) return TrackServer.message(1, "Not enough cards: " + need + " needed, " + left + " left");
            cards.addProperty(stock, left - need);
            long now = System.currentTimeMillis();
            long endTime = now / 1000 + cardType.get("months").getAsLong() * years * 30 * 24 * 3600;
            for (String imei : imeis) {
                JsonObject device = new JsonObject();
                device.addProperty("imei", imei);
                device.addProperty("name", imei);
                device.addProperty("password", "123456");
                device.add("accountId", target.get("id"));
                device.add("deviceTypeId", deviceType.get("deviceTypeId"));
                device.add("isWireless", deviceType.get("wireless"));
                device.addProperty("status", 20);
                device.addProperty("speed", 0);
                device.addProperty("course", 0);
                device.addProperty("lat", "0");
                device.addProperty("lng", "0");
                device.addProperty("gpsTime", now);
                device.addProperty("heartTime", now);
                device.addProperty("statusTime", now);
                device.addProperty("locationType", 0);
                device.addProperty("iconType", 1);
                device.addProperty("isNeedPay", 0);
                device.addProperty("licenseNumber", "");
                device.addProperty("platformEndtime", endTime);
                s.list("devices").add(device);
            }
            return TrackServer.message(0, "ok");
        });
    }

    /** Every entry of the seed list `name` with its two keys, for an account the session may see. */
    private static Object list(TrackServer s, TrackServer.Request r, String name, String id, String text) {
        if (DeviceApi.scopedAccount(r, r.q("accountId", "")) == null) return TrackServer.message(1, "No such account");
        JsonArray data = new JsonArray();
        for (JsonElement e : s.list(name)) {
            JsonObject item = new JsonObject();
            item.add(id, e.getAsJsonObject().get(id));
            item.add(text, e.getAsJsonObject().get(text));
            data.add(item);
        }
        JsonObject answer = TrackServer.message(0, "ok");
        answer.add("data", data);
        return answer;
    }
}
