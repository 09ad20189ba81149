/*
 * Builds the SDK's runtime settings from a Builder. It sets defaults, records the application
 * context once in StoreHolder, copies the builder's options, cleans the URL list and creates the
 * transport. Null or empty URLs are dropped, and when none remain a built-in default is used. A
 * CipherTransport is created over the final list, and when the list holds more than one URL a
 * UrlProbeTask is submitted to TaskExecutor.
 */
package com.tencent.obdarel.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class SdkConfig extends GlobalConfigHolder {

    public static final int MARKER = 0;

    /**
     * Collects options for SdkConfig. Only listener, retries, urls and the contents of extras can
     * be changed; the other flags keep their initial values.
     */
    public static final class Builder {
        public final ResultCallback2 callback;
        public final Context context;
        public Listener listener;
        public int retries = 0;
        public final HashMap extras = new HashMap();
        public final boolean reportEnabled = true;
        public final String appId = "";
        public final String appKey = "";
        public final boolean cacheEnabled = true;
        public final boolean logEnabled = true;
        public String[] urls = null;

        public Builder(Context context, ResultCallback2 callback) {
            // Keeps the application context rather than the caller's context. A null context
            // throws here.
            this.context = context.getApplicationContext();
            this.callback = callback;
        }
    }

    public SdkConfig(Builder builder) {
        String[] strArr = {""};
        this.retries = 0;
        this.channel = "";
        this.reportEnabled = true;
        String[] strArr2 = null;
        this.urls = null;
        this.appKey = "";
        this.version = "";
        this.scene = "";
        this.extraInfo = "";
        this.extras = new HashMap();
        this.appId = "";
        this.testMode = false;
        this.cacheEnabled = true;
        this.logEnabled = true;
        this.requestTimeoutMs = 5000;
        this.refreshIntervalMs = 60000;
        this.maxAttempts = 3;
        this.customTransport = false;
        Context context = builder.context;
        // Locking on StoreHolder.class makes the first non-null application context win, and later
        // configs never replace it.
        synchronized (StoreHolder.class) {
            if (StoreHolder.appContext == null && context != null) {
                Context applicationContext = context.getApplicationContext();
                if (applicationContext != null) {
                    StoreHolder.appContext = applicationContext;
                }
            }
        }
        // These assignments and the builder copy below decide the final values, overriding the
        // defaults set earlier.
        this.channel = "";
        this.requestTimeoutMs = 5000;
        this.refreshIntervalMs = 60000;
        this.maxAttempts = 3;
        this.scene = "";
        this.version = "";
        this.extraInfo = "";
        // The builder's map is shared, not copied, so later changes to the builder's extras also
        // show up in this config.
        this.extras = builder.extras;
        this.retries = builder.retries;
        this.reportEnabled = builder.reportEnabled;
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.cacheEnabled = builder.cacheEnabled;
        this.testMode = false;
        this.logEnabled = builder.logEnabled;
        this.callback = builder.callback;
        this.listener = builder.listener;
        String[] strArr3 = builder.urls;
        this.urls = strArr3;
        this.transport = null;
        // An empty array becomes null. Otherwise null and empty entries are filtered out, so {"",
        // a, null} leaves {a}, and a list filtered to nothing becomes null.
        if (strArr3 != null) {
            if (strArr3.length == 0) {
                this.urls = null;
            } else {
                ArrayList arrayList = new ArrayList();
                for (String str : this.urls) {
                    if (str != null && !str.isEmpty()) {
                        arrayList.add(str);
                    }
                }
                if (!arrayList.isEmpty()) {
                    strArr2 = (String[]) arrayList.toArray(new String[0]);
                }
                this.urls = strArr2;
            }
        }
        // With no usable URL left, the single built-in default address is used.
        if (this.urls == null) {
            if (!TextUtils.isEmpty("https://device-id.example/api")) {
                this.urls = new String[]{"https://device-id.example/api"};
            } else {
                this.urls = strArr;
            }
        }
        // transport was set to null above, so a CipherTransport is built here over the final URLs,
        // and probing is started only for more than one URL.
        if (this.transport == null) {
            String[] strArr4 = this.urls;
            CipherTransport sessTransport = new CipherTransport(strArr4);
            if (strArr4.length > 1) {
                TaskExecutor.executor.submit(new UrlProbeTask(sessTransport));
            }
            this.transport = sessTransport;
        } else {
            this.customTransport = true;
        }
        // An empty HashSet is supplied if registeredKeys is still null at this point.
        if (this.registeredKeys == null) {
            this.registeredKeys = new HashSet();
        }
    }
}
