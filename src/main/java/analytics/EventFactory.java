package analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * An analytics event picked by kind. Kind 12 (event 1033, sent by onetap/share/DispatchTask
 * opcode 9) has no single callback in this media3: listeners learn of it through onEvents.
 */
public final class EventFactory implements ListenerSet.Event<AnalyticsListener> {
    public final int kind;

    public EventFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(AnalyticsListener listener) {
    }
}
