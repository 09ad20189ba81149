// Stand-in for the company login service (a sign-in service, the maker's), setting itlogin.server:
// a plain stand-in that lets the login SDK's code run; a sign-in succeeds only on what its user
// enters or plays. Accounts come from data/login/accounts.json ({"accounts": {"<user>": "<password>"},
// "companyApp": "<user signed in on the company app>"}). It keeps an X25519 key pair, agrees the
// "main" up/down keys with each client public key, issues JWT tickets whose signature is sealed with
// the down key, checks the codes the SDK derives from them (code2key) and issues server codes for
// web authentication. A verification code "sent" for the captcha login is written to
// out/login/sms/<user>.txt. A session whose account is gone is refused at keepalive (401).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import crypto.Crypto;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public final class LoginServer extends StandInServer {
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final String serverPrivate;
    private final String serverPublic;
    /** SSO codes handed out by get_code, to the device UUID they were asked for. */
    public final Map<String, String> ssoCodes = new ConcurrentHashMap<>();
    /** Verification codes sent: flow guid to {user, code}. */
    private final Map<String, String[]> sent = new ConcurrentHashMap<>();
    /** Tickets issued: {ticket, up key, down key, user}. */
    private final List<String[]> sessions = new ArrayList<>();

    public LoginServer(File dataRoot, File outRoot) throws Exception {
        super("login", dataRoot, outRoot);
        JsonObject kp = gson.fromJson(Crypto.newX25519KeyPair(), JsonObject.class);
        serverPrivate = kp.get("private_key").getAsString();
        serverPublic = kp.get("public_key").getAsString();
    }

    @Override
    protected Reply answer(Exchange request) throws Exception {
        JsonObject body = request.body.length == 0 ? new JsonObject() : gson.fromJson(request.text(), JsonObject.class);
        Object reply = route(request.path, request.query, body);
        return reply == null ? text(404, "") : json(gson.toJson(reply));
    }

    /** The password of [user] in the data folder, or null. */
    private String password(String user) throws Exception {
        JSONObject file = dataJson("accounts.json");
        JSONObject accounts = file == null ? null : file.optJSONObject("accounts");
        return accounts == null || user == null ? null : accounts.optString(user, null);
    }

    private boolean signsIn(JsonObject body) throws Exception {
        String password = password(body.get("username").getAsString());
        return password != null && password.equals(body.get("password").getAsString());
    }

    private Object route(String path, Map<String, String> query, JsonObject body) throws Exception {
        switch (path) {
            case "/get_code": {
                String code = "sso-" + Long.toHexString(random.nextLong());
                ssoCodes.put(code, body.get("UUID").getAsString());
                return Map.of("Ret", 0, "Msg", "", "Data", Map.of("Code", code));
            }
            case "/get_ticket": {
                JSONObject file = dataJson("accounts.json");
                String user = file == null ? null : file.optString("companyApp", null);
                if (!ssoCodes.containsKey(body.get("code").getAsString()) || password(user) == null) {
                    return Map.of("Ret", 1003, "Msg", "invalid sso code", "Data", Map.of());
                }
                return Map.of("Ret", 0, "Msg", "", "Data", issue(user, body.get("public_key").getAsString()));
            }
            case "/itlogin/auth/login": {
                if (!signsIn(body)) return Map.of("code", 1001, "message", "wrong password", "data", Map.of());
                return Map.of("code", 0, "message", "", "data",
                        issue(body.get("username").getAsString(), body.get("public_key").getAsString()));
            }
            case "/auth/login_flow/login_code": {
                if (!signsIn(body)) {
                    return Map.of("code", 1001, "message", "wrong password", "data", Map.of("tip", "", "guid", ""));
                }
                String user = body.get("username").getAsString();
                String guid = "g-" + Long.toHexString(random.nextLong());
                String code = String.format("%06d", random.nextInt(1_000_000));
                sent.put(guid, new String[] {user, code});
                keepAs("sms/" + user + ".txt", code.getBytes(StandardCharsets.UTF_8));
                return Map.of("code", 0, "message", "", "data", Map.of("tip", "Code sent to " + user, "guid", guid));
            }
            case "/auth/login_flow/captcha_login": {
                String[] s = sent.get(body.get("guid").getAsString());
                if (s == null || !s[1].equals(body.get("code").getAsString()) || !s[0].equals(body.get("username").getAsString())) {
                    return Map.of("code", 1002, "message", "wrong code", "data", Map.of());
                }
                sent.remove(body.get("guid").getAsString());
                Map<String, String> issued = issue(s[0], body.get("public_key").getAsString());
                return Map.of("code", 0, "message", "", "data", Map.of(
                        "ckey", "", "username", issued.get("username"), "user_id", "u-" + s[0], "ticket", issued.get("ticket"),
                        "access_tokens", Map.of("main", issued.get("access_token"), "web", ""), "server_pub", serverPublic));
            }
            case "/itlogin/auth/keepalive": {
                String user = body.get("username").getAsString();
                if (password(user) == null || !hasSession(user)) {
                    return Map.of("code", 401, "message", "session expired", "data", Map.of());
                }
                return Map.of("code", 0, "message", "", "data", issue(user, body.get("public_key").getAsString()));
            }
            case "/auth/ntp": {
                long now = System.currentTimeMillis();
                return Map.of("code", 0, "message", "", "data", Map.of("t2", now, "t3", now));
            }
            case "/itlogin/code/new": {
                String[] s = session();
                if (s == null) return Map.of("code", 401, "msg", "not logged in");
                String sealed = Crypto.aesGCMEncryptData("server-code:" + body.get("sys_id").getAsString(), s[2]);
                return Map.of("code", 0, "msg", "", "data", Map.of("code", sealed));
            }
            case "/__code2key/": {
                String code = query.get("code");
                String[] s = session();
                if (s == null || code == null || !code.startsWith("v1.")) return Map.of();
                long ts = Long.parseLong(code.split("\\.")[1]);
                // the code the SDK derives from this session's ticket for the app and this endpoint
                String expected = ticket.Ticket.derive(s[0], s[2], s[1], query.get("app"), url() + "/__code2key", "main", ts);
                if (!code.equals(expected)) return Map.of();
                return Map.of("key", "key-" + query.get("app") + "-" + s[3], "staffID", "1", "engName", s[3], "openID", "o-" + s[3]);
            }
            default:
                return null;
        }
    }

    private synchronized String[] session() {
        return sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
    }

    private synchronized boolean hasSession(String user) {
        for (String[] s : sessions) if (s[3].equals(user)) return true;
        return false;
    }

    /** A JWT ticket for the user; its signature sealed with the down key agreed with the client. */
    private synchronized Map<String, String> issue(String username, String clientPublic) throws Exception {
        JsonObject req = new JsonObject();
        req.addProperty("main_label", "moa");
        req.addProperty("master_key_label", "derive shared key");
        req.addProperty("shared_key", Crypto.x25519SharedKey(serverPrivate, clientPublic));
        JsonArray tags = new JsonArray();
        tags.add("main_up");
        tags.add("main_down");
        req.add("tags", tags);
        JsonObject keys = gson.fromJson(Crypto.deriveKeys(req.toString()), JsonObject.class).getAsJsonObject("sub_keys");
        String up = keys.get("main_up").getAsString();
        String down = keys.get("main_down").getAsString();
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64.encodeToString(("{\"sub\":\"" + username + "\",\"iat\":" + System.currentTimeMillis() / 1000 + "}")
                .getBytes(StandardCharsets.UTF_8));
        String signature = b64.encodeToString(Crypto.hmac(serverPrivate.getBytes(StandardCharsets.UTF_8), header + "." + payload));
        String ticket = header + "." + payload + "." + Crypto.aesGCMEncryptData(signature, down);
        String token = header + "." + payload + "." + Crypto.aesGCMEncryptData("token-" + signature, down);
        sessions.add(new String[] {ticket, up, down, username});
        Map<String, String> data = new HashMap<>();
        data.put("ticket", ticket);
        data.put("access_token", token);
        data.put("public_key", serverPublic);
        data.put("username", username);
        return data;
    }
}
