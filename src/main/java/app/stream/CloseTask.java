/*
 * Runnable that sends one analytics event for a stored index and start and end times. When run it
 * takes the top of the config manager's history stack, or null if it is empty, as the tag for a
 * new session. It then sends event code 1006 with a payload built from that session and the stored
 * values.
 */
package app.stream;

import app.config.ConfigManager2;
import app.collections.ItemList;
import app.collections.ListUtils;
import app.events.EventPayload;
import app.analytics.AnalyticsCollector;
import app.analytics.AnalyticsSession;
import app.buttons.ButtonId;

public final class CloseTask implements Runnable {
    public final HandlerHolder holder;
    public final int index;
    public final long startTime;
    public final long endTime;

    public CloseTask(HandlerHolder holder, int index, long startTime, long endTime) {
        this.holder = holder;
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        AnalyticsCollector analytics = holder.listener;
        ConfigManager2 configManager = analytics.configManager;
        ItemList historyStack = (ItemList) configManager.history;
        Object currentTag = historyStack.isEmpty() ? null : ListUtils.peek(historyStack);
        // The peeked entry is cast to ButtonId, so the history must be empty or hold ButtonId
        // entries on top.
        AnalyticsSession metadata = analytics.createSession((ButtonId) currentTag);

        EventPayload payload = new EventPayload(metadata, index, startTime, endTime);
        analytics.sendEvent(metadata, 1006, payload);
    }
}
