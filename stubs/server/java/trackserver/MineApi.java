/*
 * Part of the tracking-server replacement: the Mine tab's calls: the contact
 * name of the session, changing the account password and storing feedback.
 */
package trackserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class MineApi {

    static void register(TrackServer s) {
        // the session account's real name ("" for a device login: the app then shows its cached name)
        s.route("GET", "/rest/vehicle/person", r -> {
            JsonObject account = r.account();
            JsonObject answer = new JsonObject();
            answer.addProperty("realName", account == null || !account.has("realName") ? "" : account.get("realName").getAsString());
            return answer;
        });
        // JSON {oldPassword, newPassword}, both MD5 like the login; the old one must match
        s.route("PUT", "/rest/account/password", r -> {
            JsonObject account = r.account();
            if (account == null) return TrackServer.message(1, "Not logged in");
            JsonObject body = r.json == null ? new JsonObject() : r.json.getAsJsonObject();
            String oldPwd = first(body, "oldPassword", "oldPwd", "password");
            String newPwd = first(body, "newPassword", "newPwd");
            if (oldPwd == null || !AccountApi.passwordMd5(account).equalsIgnoreCase(oldPwd)) {
                return TrackServer.message(1, "Wrong old password");
            }
            if (newPwd == null || newPwd.isEmpty()) return TrackServer.message(1, "Missing new password");
            account.addProperty("passwordMd5", newPwd.toLowerCase());
            return TrackServer.message(0, "Password changed");
        });
        // any JSON; kept with the sender in "feedbacks"
        s.route("POST", "/rest/app/feedback", r -> {
            if (r.account() == null && r.imei() == null) return TrackServer.message(1, "Not logged in");
            JsonObject entry = r.json == null ? new JsonObject() : r.json.getAsJsonObject().deepCopy();
            if (r.account() != null) entry.add("accountId", r.account().get("id"));
            if (r.imei() != null) entry.addProperty("imei", r.imei());
            if (!s.data.has("feedbacks")) s.data.add("feedbacks", new JsonArray());
            s.list("feedbacks").add(entry);
            return TrackServer.message(0, "ok");
        });
    }

    private static String first(JsonObject body, String... keys) {
        for (String key : keys) {
            if (body.has(key) && !body.get(key).isJsonNull()) return body.get(key).getAsString();
        }
        return null;
    }
}
