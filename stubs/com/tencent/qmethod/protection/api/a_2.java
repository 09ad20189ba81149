// An R8-outlined media3 lambda that R8 placed under the qmethod package (the maker's; the class stands
// nowhere): the analytics event "first frame rendered" (event 26), told to an analytics listener.
package com.tencent.qmethod.protection.api;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class a_2 implements ListenerSet.Event<AnalyticsListener> {
    private final AnalyticsListener.EventTime eventTime;
    private final Object output;
    private final long renderTimeMs;

    public a_2(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
        this.eventTime = eventTime;
        this.output = output;
        this.renderTimeMs = renderTimeMs;
    }

    @Override
    public void invoke(AnalyticsListener listener) {
        listener.onRenderedFirstFrame(eventTime, output, renderTimeMs);
    }
}
