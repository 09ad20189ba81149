/*
 * Pairs an Android Handler with an analytics collector and a mutable released flag; CloseTask
 * reads the collector from it.
 */
package app.stream;

import android.os.Handler;

import app.analytics.AnalyticsCollector;

public final class HandlerHolder {
    public boolean released;
    public final Handler handler;
    public final AnalyticsCollector listener;

    public HandlerHolder(Handler handler, AnalyticsCollector listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
