package analytics;

import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

/**
 * media3's analytics collector, with the two members onetap/share/DispatchTask opcode 9 (and
 * app/task3/CaptureCompletionTask) calls
 * from outside (media3 keeps them protected): the current event time and sending an event.
 */
public class PlaybackEventCollector extends DefaultAnalyticsCollector {

    public PlaybackEventCollector(Clock clock) {
        super(clock);
    }

    public final AnalyticsListener.EventTime currentEventTime() {
        return generateCurrentPlayerMediaPeriodEventTime();
    }

    public final void sendEvent(AnalyticsListener.EventTime eventTime, int eventFlag, EventFactory event) {
        sendEvent(eventTime, eventFlag, (ListenerSet.Event<AnalyticsListener>) event);
    }

    /** The first-frame event (26) a player session reports (app/task3/CaptureCompletionTask kind 2). */
    public final void sendEvent(AnalyticsListener.EventTime eventTime, int eventFlag, com.tencent.qmethod.protection.api.a_2 event) {
        sendEvent(eventTime, eventFlag, (ListenerSet.Event<AnalyticsListener>) event);
    }
}
