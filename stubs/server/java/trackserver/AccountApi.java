/*
 * Part of the tracking-server replacement: login and the account's session:
 * account, device and third-party-token login, logout, the push token and language of the session,
 * and binding a WeChat/Facebook open-id to an account.
 */
package trackserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class AccountApi {

    static void register(TrackServer s) {
        // appLoginToken handed out by a bind check → the bound account's name; used once by the token login
        Map<String, String> appLoginTokens = new ConcurrentHashMap<>();
        // an account answers code 0, a device IMEI with its password code 1; the password is MD5.
        // with an appLoginToken (and no password) the bound account logs in; a wrong token is refused (401).
        s.route("POST", "/login", r -> {
            String username = r.form.getOrDefault("username", "");
            String password = r.form.getOrDefault("password", "");
            String appLoginToken = r.form.getOrDefault("appLoginToken", "");
            JsonObject account = s.find("accounts", "name", username);
            boolean tokenOk = !appLoginToken.isEmpty() && username.equals(appLoginTokens.remove(appLoginToken));
            if (!appLoginToken.isEmpty() && !tokenOk) {
                r.status = 401;
                return TrackServer.resultBean(401, "Invalid login token");
            }
            if (account != null && (tokenOk || passwordMd5(account).equalsIgnoreCase(password))) {
                JsonObject who = new JsonObject();
                who.add("accountId", account.get("id"));
                r.login(who);
                push(account, r.form.get("deviceToken"), r.form.get("lang"));
                return loginBean(0, "success", account);
            }
            JsonObject device = s.find("devices", "imei", username);
            if (device != null && device.has("password") && md5(device.get("password").getAsString()).equalsIgnoreCase(password)) {
                JsonObject who = new JsonObject();
                who.addProperty("imei", username);
                r.login(who);
                push(device, r.form.get("deviceToken"), r.form.get("lang"));
                return loginBean(1, "success", s.find("accounts", "id", device.get("accountId").getAsString()));
            }
            JsonObject answer = new JsonObject();
            answer.add("resultBean", TrackServer.resultBean(2, "Wrong account or password"));
            return answer;
        });
        // the push token (and language) of the session's account or device
        s.route("GET", "/rest/account/login/callback", r -> {
            JsonObject owner = owner(r);
            if (owner == null) return TrackServer.message(1, "Not logged in");
            push(owner, r.q("deviceToken", null), r.q("lang", null));
            return TrackServer.message(0, "success");
        });
        // drops the given push token and ends the session
        s.route("GET", "/rest/auth/logout", r -> {
            JsonObject owner = owner(r);
            if (owner != null && owner.has("pushToken") && owner.get("pushToken").getAsString().equals(r.q("token", ""))) {
                owner.remove("pushToken");
            }
            r.logout();
            return TrackServer.message(0, "success");
        });
        // JSON {deviceToken, lang}, either may be missing
        s.route("PUT", "/rest/account/update/lang", r -> {
            JsonObject owner = owner(r);
            if (owner == null) return TrackServer.message(1, "Not logged in");
            JsonObject body = r.json == null ? new JsonObject() : r.json.getAsJsonObject();
            push(owner, body.has("deviceToken") ? body.get("deviceToken").getAsString() : null,
                    body.has("lang") ? body.get("lang").getAsString() : null);
            return TrackServer.message(0, "success");
        });
        for (String platform : new String[]{"wechat", "facebook"}) {
            String key = platform + "Openid";
            String base = "/rest/app/enterprise/" + platform;
            // before login: is the open-id bound? If so, a one-time token to log in with
            s.route("GET", base + "/bind", r -> {
                String openid = r.q(key, "");
                JsonObject answer = new JsonObject();
                if (openid.isEmpty()) {
                    answer.add("resultBean", TrackServer.resultBean(1, "Missing " + key));
                    return answer;
                }
                JsonObject account = s.find("accounts", key, openid);
                answer.add("resultBean", TrackServer.resultBean(0, "success"));
                answer.addProperty("hasBoundToUser", account == null ? 0 : 1);
                if (account != null) {
                    String token = UUID.randomUUID().toString();
                    appLoginTokens.put(token, account.get("name").getAsString());
                    answer.add("userName", account.get("name"));
                    answer.addProperty("appLoginToken", token);
                }
                return answer;
            });
            // binds the open-id to the logged-in account, whose realUserId is userId
            s.route("POST", base + "/bind", r -> {
                JsonObject account = r.account();
                String openid = r.q(key, "");
                if (account == null || !account.get("realUserId").getAsString().equals(r.q("userId", ""))) {
                    return TrackServer.message(1, "Please log in with the account to bind");
                }
                if (openid.isEmpty()) return TrackServer.message(1, "Missing " + key);
                JsonObject bound = s.find("accounts", key, openid);
                if (bound != null && bound != account) return TrackServer.message(1, "Already bound to another account");
                account.addProperty(key, openid);
                return TrackServer.message(0, "Bound");
            });
            // unbinds the logged-in account
            s.route("PUT", base + "/unbind", r -> {
                JsonObject account = r.account();
                if (account == null) return TrackServer.message(1, "Not logged in");
                account.addProperty(key, "");
                return TrackServer.message(0, "Unbound");
            });
        }
    }

    /** The account of the session, or the device of a device login: keeps the push token and language. */
    static JsonObject owner(TrackServer.Request r) {
        return r.account() != null ? r.account() : r.imei() == null ? null : r.server.find("devices", "imei", r.imei());
    }

    static void push(JsonObject owner, String token, String lang) {
        if (token != null && !token.isEmpty()) owner.addProperty("pushToken", token);
        if (lang != null && !lang.isEmpty()) owner.addProperty("pushLang", lang);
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

    /** The MD5 the app sends for the account's password; "passwordMd5" once changed, else of the seed's password. */
    static String passwordMd5(JsonObject account) throws Exception {
        return account.has("passwordMd5") ? account.get("passwordMd5").getAsString() : md5(account.get("password").getAsString());
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
