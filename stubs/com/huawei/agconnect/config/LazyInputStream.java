// Stand-in for Huawei AGConnect (com.huawei.agconnect.config, vendor SDK, not served): a config source opened only when the
// config is first read.
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {
    private final Context context;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream get(Context context);

    public InputStream open() {
        return get(context);
    }
}
