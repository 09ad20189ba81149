// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served): the token request of
// CachedTaskRunner. The Turing server is the config's first host, else the URL in the system property
// turing.server (tests: a local server on 127.0.0.1); the request carries the task's params, the
// refresh mark and the touches the window tracking (LifecycleDelegate) has recorded since the last one.
package com.obdarel.sdk.pri_mini;

import android.content.Context;
import android.util.Log;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import org.json.JSONObject;

public final class NetworkClient {
    private NetworkClient() {
    }

    /** POSTs the token request; the reply body, or an IOException for no server or a non-200 status. */
    public static byte[] request(Context context, Map params, TimingRecord timing, boolean force) throws Exception {
        Q0_2 config;
        synchronized (Z1_2.class) {
            config = Z1_2.v;
        }
        String host = config != null && config.k.length > 0 ? config.k[0] : System.getProperty("turing.server");
        if (host == null || host.isEmpty()) {
            throw new IOException("no Turing server");
        }
        JSONObject body = new JSONObject();
        body.put("channel", L0_2.p1);
        body.put("region", "overseas");
        body.put("package", context == null ? "" : context.getPackageName());
        body.put("refresh", force);
        JSONObject extra = new JSONObject();
        if (params != null) {
            for (Object e : params.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                extra.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        body.put("params", extra);
        LifecycleDelegate touches = LifecycleDelegate.instance;
        if (touches != null) {
            body.put("touches", touches.drain());
        }
        long timeout = config != null ? config.r : Q0_2.x;
        HttpURLConnection conn = (HttpURLConnection) new URL(host.endsWith("/") ? host + "token" : host + "/token").openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout((int) timeout);
            conn.setReadTimeout((int) timeout);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            timing.statusCode = conn.getResponseCode();
            if (timing.statusCode != 200) {
                throw new IOException("Turing server answered " + timing.statusCode);
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buf.write(chunk, 0, n);
                }
            }
            return buf.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /** The reply {"code", "token", "interval", "flags", "secret", "meta"} as a token result. */
    public static PriTokenResult parse(byte[] reply, TimingRecord timing) throws Exception {
        JSONObject json = new JSONObject(new String(reply, "UTF-8"));
        int code = json.optInt("code", -10015);
        if (code != 0) {
            return new PriTokenResult(code);
        }
        return new PriTokenResult(0, json.optString("token", null), System.currentTimeMillis(),
                json.optLong("interval", 0L), json.optInt("flags", 0), json.optString("secret", null),
                json.optString("meta", null));
    }

    /** Keeps a fetched token: the token store of the config and the in-memory token. */
    public static void store(Context context, PriTokenResult result) {
        new e0_2(null, result, false).call();
    }

    /** Logs how the request went (no report server takes the timings). */
    public static void report(Context context, TimingRecord timing) {
        Log.d("ObdaRelJava", "token request " + timing.statusCode + ", " + timing.errorCode + " bytes, "
                + (timing.requestEndTime - timing.requestStartTime) + " ms");
    }
}
