/*
 * A Runnable that fetches a fresh GC record from the helper and compares it with the helper's
 * previous record to set a block flag and delta. It then stores the new record as the previous one
 * and appends it to the helper's queue, evicting the head when offer is refused.
 */
package app.monitor2;

import com.tencent.bugly.common.utils.GcInfoStatHelper;
import com.tencent.rmonitor.common.logger.Logger;

public final class GcStatTask implements Runnable {

    private final GcInfoStatHelper helper;

    public GcStatTask(GcInfoStatHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        try {
            GcStatRecord current = helper.b();
            if (current != null) {
                GcStatRecord previous = helper.d;
                if (previous != null) {
                    // The flag is 1 only when the blocking GC count has grown since the previous
                    // record.
                    current.blockFlag = current.blockGcCount > previous.blockGcCount ? 1L : 0L;
                    // With flag 1 the delta is the growth in blocking GC time; otherwise it is the
                    // growth in total time, so time 500 after 350 gives 150.
                    current.blockDelta = 1L == current.blockFlag ? current.blockGcTime - previous.blockGcTime : current.time - previous.time;
                }
                // This is stored even when there was no previous record, so the next run has a
                // baseline; the first record gets no flag or delta from this method.
                helper.d = current;
                // Locking on the queue keeps the poll-then-offer pair from interleaving with other
                // code that locks the same queue.
                synchronized (helper.c) {
                    if (!helper.c.offer(current)) {
                        helper.c.poll();
                        helper.c.offer(current);
                    }
                }
            }
        } catch (Throwable t) {
            // Failures are only logged, so an exception in one run does not propagate to the
            // caller of run.
            Logger.INSTANCE.exception("GcInfoStatHelper", t);
        }
    }
}
