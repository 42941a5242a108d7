/*
 * Part of the tracking-server replacement: login and the account's session (api notes E1).
 */
package trackserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class AccountApi {

    static void register(TrackServer s) {
        // E1: an account answers code 0, a device IMEI with its password code 1; the password is MD5.
        s.route("POST", "/login", r -> {
            String username = r.form.getOrDefault("username", "");
            String password = r.form.getOrDefault("password", "");
            JsonObject account = s.find("accounts", "name", username);
            if (account != null && md5(account.get("password").getAsString()).equalsIgnoreCase(password)) {
                JsonObject who = new JsonObject();
                who.add("accountId", account.get("id"));
                r.login(who);
                return loginBean(0, "success", account);
            }
            JsonObject device = s.find("devices", "imei", username);
            if (device != null && device.has("password") && md5(device.get("password").getAsString()).equalsIgnoreCase(password)) {
                JsonObject who = new JsonObject();
                who.addProperty("imei", username);
                r.login(who);
                return loginBean(1, "success", s.find("accounts", "id", device.get("accountId").getAsString()));
            }
            JsonObject answer = new JsonObject();
            answer.add("resultBean", TrackServer.resultBean(2, "Wrong account or password"));
            return answer;
        });
    }

    static JsonObject loginBean(int code, String result, JsonObject account) {
        JsonObject bean = new JsonObject();
        bean.add("resultBean", TrackServer.resultBean(code, result));
        bean.add("accountId", account.get("id"));
        bean.add("accountName", account.get("name"));
        bean.add("realUserId", account.get("realUserId"));
        bean.add("wechatOpenid", account.get("wechatOpenid"));
        bean.add("facebookOpenid", account.get("facebookOpenid"));
        return bean;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
