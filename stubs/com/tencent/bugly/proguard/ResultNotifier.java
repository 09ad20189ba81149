// Stand-in for an R8-named lock of the session-replay SDK (Tencent's Bugly replay, not served):
// acquire() takes the lock and gives back what releases it when closed.
package com.tencent.bugly.proguard;

import java.util.concurrent.locks.ReentrantLock;

public final class ResultNotifier {
    private final ReentrantLock lock = new ReentrantLock();

    public AutoCloseable acquire() {
        lock.lock();
        return lock::unlock;
    }
}
