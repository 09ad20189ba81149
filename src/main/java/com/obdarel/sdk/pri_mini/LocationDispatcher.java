/*
 * Routes location entries into two shared pools: kinds 2 and 3 always go to the secondary pool,
 * others only when they carry a record spaced from the last dispatch.
 */
package com.obdarel.sdk.pri_mini;

public final class LocationDispatcher {

    public static void dispatch(LocationKey info) {
        if (info.kind == 2 || info.kind == 3) {
            synchronized (SharedState.secondaryPool) {
                SharedState.secondaryPool.add(info);
            }
            return;
        }

        if (info.record != null) {
            // Example: timestamp 5000 against a stored 4500 gives 500, under 1000, so the entry is
            // dropped; the stored time advances either way.
            long diff = Math.abs(info.record.timestamp - SharedState.idCounter);
            SharedState.idCounter = System.currentTimeMillis();
            if (diff >= 1000) {
                synchronized (SharedState.primaryPool) {
                    SharedState.primaryPool.add(info);
                }
            }
        }
    }
}
