// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the token fetch from the Turing server. The server is the config's first host, else the
// URL in the system property turing.server (tests: a local server on 127.0.0.1).
package com.tencent.obdarel.sdk.base;

import android.content.Context;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import org.json.JSONObject;

public final class g0_2 {
    private final Object a;
    private final boolean b;

    /** background: a refresh whose result only goes to the store. */
    public g0_2(Object tag, boolean background) {
        this.a = tag;
        this.b = background;
    }

    public Future<l0_2> a() {
        FutureTask<l0_2> task = new FutureTask<>(() -> {
            l0_2 result = fetch();
            if (b && result.a == 0) {
                new j0_2(null, result, false).call();
            }
            return result;
        });
        l_2.a.execute(task);
        return task;
    }

    private static l0_2 fetch() throws Exception {
        T0_2 config;
        synchronized (c2.class) {
            config = c2.v;
        }
        String host = config != null && config.k.length > 0 ? config.k[0] : System.getProperty("turing.server");
        if (host == null || host.isEmpty()) {
            return new l0_2(-10011);
        }
        JSONObject body = new JSONObject();
        body.put("channel", f2_2.i);
        body.put("region", "domestic");
        Context context;
        synchronized (f2_2.class) {
            context = f2_2.a_5;
        }
        body.put("package", context == null ? "" : context.getPackageName());
        HttpURLConnection conn = (HttpURLConnection) new URL(host.endsWith("/") ? host + "token" : host + "/token").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout((int) (config != null ? config.r : T0_2.x));
        conn.setReadTimeout((int) (config != null ? config.r : T0_2.x));
        conn.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        int status = conn.getResponseCode();
        if (status != 200) {
            conn.disconnect();
            return new l0_2(-10015);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
        }
        conn.disconnect();
        JSONObject reply = new JSONObject(buf.toString("UTF-8"));
        int code = reply.optInt("code", -10015);
        if (code != 0) {
            return new l0_2(code);
        }
        return new l0_2(0, reply.optString("token", null), System.currentTimeMillis(),
                reply.optLong("interval", 0L), reply.optInt("flags", 0), reply.optString("secret", null),
                reply.optString("meta", null));
    }
}
