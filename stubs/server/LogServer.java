// Stand-in for the log SDK's (CylaZa's) servers (the maker's, not reachable here), settings
// cylaza.cgi.host and cylaza.report.url. The log-config CGI checks the signed JSON (headers AppId and
// Signature = Base64(HmacSHA256(body, app key))) against data/cylaza/apps.json
// ({"<app id>": {"key": "...", "uploadLimit": n}}; uploadLimit optional: starts a user may make
// before "label limited", 1000), answers the log config and, for an upload start, temporary COS
// credentials and the bucket url. The COS bucket checks the q-sign signature made with those
// credentials and the Content-MD5, then keeps the object in out/cylaza/cos/. Reports (/kv) are kept
// in out/cylaza/kv-NNN.txt, the status requests in out/cylaza/status-NNN.json.
package server;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public final class LogServer extends StandInServer {
    /** Temporary credentials handed out: secret id to {secret key, token}. */
    private final Map<String, String[]> credentials = new ConcurrentHashMap<>();
    /** Upload starts granted per app and user. */
    private final Map<String, Integer> starts = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public LogServer(File dataRoot, File outRoot) throws IOException {
        super("cylaza", dataRoot, outRoot);
    }

    @Override
    protected Reply answer(Exchange request) throws Exception {
        if (request.path.startsWith("/log_config/")) return cgi(request);
        if (request.path.startsWith("/cos/")) return cos(request);
        if (request.path.equals("/kv")) {
            keep("kv.txt", utf8(url() + request.path + "?" + new TreeMap<>(request.query)));
            return text(200, "");
        }
        return text(404, "");
    }

    private Reply cgi(Exchange request) throws Exception {
        String body = request.text();
        JSONObject apps = dataJson("apps.json");
        String appId = request.header("AppId");
        JSONObject app = apps == null || appId == null ? null : apps.optJSONObject(appId);
        if (app == null || !Base64.getEncoder().encodeToString(hmac("HmacSHA256", utf8(app.getString("key")), body))
                .equals(request.header("Signature"))) {
            return json(new JSONObject().put("ret_code", 401).put("ret_msg", "bad signature"));
        }
        JSONObject req = new JSONObject(body);
        long now = System.currentTimeMillis() / 1000;
        if (request.path.endsWith("/GetLogConfig")) {
            return json(new JSONObject().put("ret_code", 0).put("version", "7").put("server_time", now)
                    .put("cfg_time_interval", 3600));
        }
        keep("status.json", utf8(body));
        JSONObject rsp = new JSONObject().put("ret_code", 0).put("ret_msg", "ok").put("server_time", now);
        if (req.optInt("upload_status") == 1) {
            JSONObject client = req.optJSONObject("client_info");
            String user = appId + "/" + (client == null ? "" : client.optString("guid"));
            int granted = starts.getOrDefault(user, 0);
            if (app.has("uploadLimit") && granted >= app.getInt("uploadLimit")) {
                return json(rsp.put("ret_code", 1000).put("ret_msg", "label limited"));
            }
            starts.put(user, granted + 1);
            String id = "tmp-" + Long.toHexString(random.nextLong());
            String[] secret = {Long.toHexString(random.nextLong()), Long.toHexString(random.nextLong())};
            credentials.put(id, secret);
            rsp.put("upload_url", url() + "/cos/");
            rsp.put("cos_secret_info", new JSONObject().put("tmp_secret_id", id).put("tmp_secret_key", secret[0])
                    .put("xcos_security_token", secret[1]).put("expired_time", now + 600));
        }
        return json(rsp);
    }

    private Reply cos(Exchange request) throws Exception {
        Map<String, String> a = new TreeMap<>();
        for (String kv : String.valueOf(request.header("Authorization")).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) a.put(kv.substring(0, i), kv.substring(i + 1));
        }
        String[] secret = a.containsKey("q-ak") ? credentials.get(a.get("q-ak")) : null;
        if (secret == null || !a.containsKey("q-header-list") || !a.containsKey("q-sign-time")) {
            return text(403, "SignatureDoesNotMatch");
        }
        // The client signs the host name without the port.
        TreeMap<String, String> headers = new TreeMap<>();
        for (String name : a.get("q-header-list").split(";")) {
            String value = name.equals("host") ? "127.0.0.1" : String.valueOf(request.header(name));
            headers.put(name, URLEncoder.encode(value, "UTF-8"));
        }
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : headers.entrySet()) pairs.add(e.getKey() + "=" + e.getValue());
        String format = request.method.toLowerCase() + "\n" + request.path + "\n\n" + String.join("&", pairs) + "\n";
        String signTime = a.get("q-sign-time");
        String src = "sha1\n" + signTime + "\n" + hex(MessageDigest.getInstance("SHA-1").digest(utf8(format))) + "\n";
        String signKey = hex(hmac("HmacSHA1", utf8(secret[0]), signTime));
        if (!hex(hmac("HmacSHA1", utf8(signKey), src)).equals(a.get("q-signature"))
                || !secret[1].equals(request.header("x-cos-security-token"))) {
            return text(403, "SignatureDoesNotMatch");
        }
        String md5 = Base64.getEncoder().encodeToString(md5(request.body));
        if (!md5.equals(request.header("Content-MD5"))) return text(400, "BadDigest");
        keepAs("cos/" + request.path.substring("/cos/".length()), request.body);
        return text(200, "").header("ETag", "\"" + md5 + "\"");
    }
}
