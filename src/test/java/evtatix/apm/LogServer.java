/*
 * Runs an in-process MockWebServer that answers the log SDK's HTTP calls and records what arrives,
 * so tests can check both the requests and how they were signed. The constructor starts the
 * server, base() builds the root URL from the chosen port, and dispatch routes each request by
 * path to the config handler, the upload handler or the /kv report list. The handlers add to
 * concurrent lists and a map that tests read afterwards, and startCode lets a test change the
 * upload-start answer between requests. shutdown() closes the server.
 */
package evtatix.apm;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import org.json.JSONObject;

/**
 * Local stand-in (127.0.0.1) for the log SDK's servers: the log-config CGI (signed JSON: AppId and
 * Signature = Base64(HmacSHA256(body, appKey))), which hands out temporary COS credentials and an
 * upload url; the COS bucket, which checks the q-sign signature made with those credentials and the
 * Content-MD5 before it stores an object; and the report endpoint.
 */
final class LogServer extends Dispatcher {
    /**
     * Fixed temporary credentials: cgi hands them out and cos checks the signature against the
     * same values, so a client that signs with what it was given passes.
     */
    static final String SECRET_ID = "tmp-id";
    static final String SECRET_KEY = "tmp-key";
    static final String TOKEN = "tmp-token";

    final MockWebServer server = new MockWebServer();
    final String appId;
    final String appKey;
    /**
     * Concurrent collections, because the server's threads add to them while the test thread reads
     * them.
     */
    final List<JSONObject> statusRequests = new CopyOnWriteArrayList<>();
    final List<JSONObject> configRequests = new CopyOnWriteArrayList<>();
    final List<String> reports = new CopyOnWriteArrayList<>();
    final Map<String, byte[]> objects = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * ret_code for status requests with upload_status 1; the default 0 lets uploads start.
     */
    volatile int startCode = 0;

    LogServer(String appId, String appKey) throws IOException {
        this.appId = appId;
        this.appKey = appKey;
        server.setDispatcher(this);
        // Port 0 lets the OS pick a free port, which base() reads once the server is running.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    String base() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            // The encoded path excludes the query, so prefix checks are not affected by query
            // parameters.
            String path = request.getUrl().encodedPath();
            if (path.startsWith("/log_config/")) return cgi(request, path);
            if (path.startsWith("/cos/")) return cos(request, path);
            if (path.equals("/kv")) {
                // The full URL is recorded, query included, so tests can inspect the reported
                // key-value pairs.
                reports.add(request.getUrl().toString());
                return new MockResponse.Builder().code(200).build();
            }
            return new MockResponse.Builder().code(404).build();
        } catch (Exception e) {
            return new MockResponse.Builder().code(500).body(e.toString()).build();
        }
    }

    private MockResponse cgi(RecordedRequest request, String path) throws Exception {
        String body = request.getBody().utf8();
        // The HMAC covers the raw body text, so the check runs before the JSON is parsed.
        String expected = java.util.Base64.getEncoder().encodeToString(hmac("HmacSHA256", appKey.getBytes("UTF-8"), body));
        if (!appId.equals(request.getHeaders().get("AppId")) || !expected.equals(request.getHeaders().get("Signature"))) {
            // A failed check still answers HTTP 200; the rejection is carried in ret_code.
            return json(new JSONObject().put("ret_code", 401).put("ret_msg", "bad signature"));
        }
        JSONObject req = new JSONObject(body);
        long now = System.currentTimeMillis() / 1000;
        // Any other path under /log_config/ is treated as an upload status request.
        if (path.endsWith("/GetLogConfig")) {
            configRequests.add(req);
            return json(new JSONObject().put("ret_code", 0).put("version", "7").put("server_time", now)
                    .put("cfg_time_interval", 3600));
        }
        statusRequests.add(req);
        // optInt gives 0 when upload_status is absent, so only upload_status 1 gets startCode.
        JSONObject rsp = new JSONObject().put("ret_code", req.optInt("upload_status") == 1 ? startCode : 0)
                .put("ret_msg", "ok").put("server_time", now);
        if (req.optInt("upload_status") == 1) {
            rsp.put("upload_url", base() + "cos/");
            // The credentials expire 600 seconds after the server time sent in the same answer.
            rsp.put("cos_secret_info", new JSONObject().put("tmp_secret_id", SECRET_ID)
                    .put("tmp_secret_key", SECRET_KEY).put("xcos_security_token", TOKEN).put("expired_time", now + 600));
        }
        return json(rsp);
    }

    private MockResponse cos(RecordedRequest request, String path) throws Exception {
        String auth = request.getHeaders().get("Authorization");
        Map<String, String> a = new TreeMap<>();
        // Splits the header into key=value pairs at the first '='; a pair with no '=' makes
        // substring throw, which dispatch answers with 500.
        for (String kv : auth.split("&")) {
            int i = kv.indexOf('=');
            a.put(kv.substring(0, i), kv.substring(i + 1));
        }
        // The client signs the host name without the port.
        TreeMap<String, String> headers = new TreeMap<>();
        for (String name : a.get("q-header-list").split(";")) {
            String value = name.equals("host") ? request.getUrl().host() : request.getHeaders().get(name);
            headers.put(name, URLEncoder.encode(value, "UTF-8"));
        }
        StringBuilder format = new StringBuilder();
        // The signed format is the method in lower case, the path, an empty parameter line, the
        // header pairs and a final newline, e.g. "put\n/cos/a\n\ncontent-md5=...\n".
        format.append(request.getMethod().toLowerCase()).append('\n').append(path).append('\n').append('\n');
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : headers.entrySet()) pairs.add(e.getKey() + "=" + e.getValue());
        format.append(String.join("&", pairs)).append('\n');
        String signTime = a.get("q-sign-time");
        String src = "sha1\n" + signTime + "\n" + hex(MessageDigest.getInstance("SHA-1").digest(format.toString().getBytes("UTF-8"))) + "\n";
        // The signing key is the hex text of HMAC-SHA1(secret key, sign time), and its text bytes
        // are the key for the final HMAC.
        String signKey = hex(hmac("HmacSHA1", SECRET_KEY.getBytes("UTF-8"), signTime));
        String signature = hex(hmac("HmacSHA1", signKey.getBytes("UTF-8"), src));
        if (!SECRET_ID.equals(a.get("q-ak")) || !signature.equals(a.get("q-signature"))
                || !TOKEN.equals(request.getHeaders().get("x-cos-security-token"))) {
            return new MockResponse.Builder().code(403).body("SignatureDoesNotMatch").build();
        }
        // The MD5 is checked only after the signature passes, so a bad signature answers 403 even
        // when the digest is also wrong.
        byte[] data = request.getBody().toByteArray();
        String md5 = java.util.Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(data));
        if (!md5.equals(request.getHeaders().get("Content-MD5"))) {
            return new MockResponse.Builder().code(400).body("BadDigest").build();
        }
        // The object key is the path after "/cos/"; a second upload to the same key replaces the
        // first.
        objects.put(path.substring("/cos/".length()), data);
        return new MockResponse.Builder().code(200).addHeader("ETag", "\"" + md5 + "\"").build();
    }

    private static MockResponse json(JSONObject o) {
        // Always HTTP 200; errors are carried in the JSON body.
        return new MockResponse.Builder().code(200).body(o.toString()).build();
    }

    private static byte[] hmac(String alg, byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance(alg);
        mac.init(new SecretKeySpec(key, alg));
        return mac.doFinal(data.getBytes("UTF-8"));
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // Formatter prints a negative byte as its unsigned value, so every byte gives two
        // lowercase hex digits and a 20-byte SHA-1 gives 40 characters.
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    void shutdown() throws IOException {
        server.close();
    }
}
