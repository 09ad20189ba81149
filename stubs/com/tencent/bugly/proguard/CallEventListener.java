// Stand-in for the Bugly SDK's OkHttp call listener (Tencent's, not served): while enabled it
// counts the calls that end and fail, and keeps the url of each when the config asks for it.
package com.tencent.bugly.proguard;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.Call;
import okhttp3.EventListener;

public class CallEventListener extends EventListener {
    private final ListenerConfig config;
    private final AtomicBoolean enabled = new AtomicBoolean(false);
    public final AtomicInteger ended = new AtomicInteger();
    public final AtomicInteger failed = new AtomicInteger();
    public final List<String> urls = new CopyOnWriteArrayList<>();

    public CallEventListener(ListenerConfig config) {
        this.config = config;
    }

    public void enable() {
        enabled.set(true);
    }

    public void disable() {
        enabled.set(false);
    }

    @Override
    public void callEnd(Call call) {
        if (!enabled.get()) return;
        ended.incrementAndGet();
        if (config.recordCalls) urls.add(call.request().url().toString());
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        if (!enabled.get()) return;
        failed.incrementAndGet();
        if (config.recordCalls) urls.add(call.request().url().toString());
    }
}
