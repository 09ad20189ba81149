package com.tencent.obdarel.sdk.base;

import android.content.Context;
import android.webkit.WebSettings;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Posted to the main thread: reads the WebView user agent into the holder, then releases the
 * waiting collector (also when the lookup fails, leaving the holder empty).
 */
public final class FocusState implements Runnable {
    private final Context context;
    private final AtomicReference<String> holder;
    private final CountDownLatch latch;

    public FocusState(Context context, AtomicReference<String> holder, CountDownLatch latch) {
        this.context = context;
        this.holder = holder;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            holder.set(WebSettings.getDefaultUserAgent(context));
        } catch (Throwable ignored) {
        } finally {
            latch.countDown();
        }
    }
}
