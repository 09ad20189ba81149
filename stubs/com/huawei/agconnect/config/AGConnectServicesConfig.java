// Stand-in for Huawei AGConnect (com.huawei.agconnect.config, vendor SDK, not served): the app's AGConnect config
// (agconnect-services.json): values are read by a slash path such as "client/app_id" from the
// overlaid source, else from the asset of that name.
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The first context given to fromContext is kept by the singleton, and the JSON source is read
 * once and cached; getString walks a slash path through nested objects and returns null when the
 * source, a level or the key is missing, a failed read is not cached and is tried again on the
 * next lookup, and overlayWith swaps the source and drops the cache.
 */
public class AGConnectServicesConfig {
    private static AGConnectServicesConfig instance;

    private final Context context;
    private volatile LazyInputStream overlay;
    private volatile JSONObject json;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static synchronized AGConnectServicesConfig fromContext(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new AGConnectServicesConfig(app != null ? app : context);
        }
        return instance;
    }

    public void overlayWith(LazyInputStream stream) {
        overlay = stream;
        json = null;
    }

    public String getString(String path) {
        JSONObject node = load();
        if (node == null) {
            return null;
        }
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            node = node.optJSONObject(parts[i]);
            if (node == null) {
                return null;
            }
        }
        String value = node.optString(parts[parts.length - 1], null);
        return value;
    }

    private synchronized JSONObject load() {
        if (json != null) {
            return json;
        }
        try {
            InputStream in = overlay != null ? overlay.open() : context.getAssets().open("agconnect-services.json");
            if (in == null) {
                return null;
            }
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = input.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            json = null;
        }
        return json;
    }
}
