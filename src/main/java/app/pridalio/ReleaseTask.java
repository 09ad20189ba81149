/*
 * Runnable bound to a ReleaseGate whose mode chooses between finishing the gate when its counters
 * allow and forwarding dispatch(2).
 */
package app.pridalio;

public final class ReleaseTask implements Runnable {
    public final int mode;
    public final ReleaseGate owner;

    public ReleaseTask(final ReleaseGate owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Mode 0 finishes the gate once both counters are drained; any other mode dispatches 2.
        switch (mode) {
            case 0:
                final ReleaseGate gate = owner;
                // This run never clears ready, so a zero activeCount seen on an earlier run still
                // lets a later run finish once pendingCount reaches 0.
                if (gate.activeCount.get() == 0) {
                    gate.ready = true;
                }
                if (gate.pendingCount.get() == 0 && gate.ready) {
                    gate.done = true;
                    gate.finish();
                    return;
                }
                return;
            default:
                owner.dispatch(2);
        }
    }
}
