/*
 * Runs a task while holding the store's file lock, with all runs serialized on the store's
 * file-lock monitor. If no lock comes back, the task is skipped. Any exception is logged and
 * reported under code "504", and the lock is released afterwards.
 */
package com.tencent.beacon.base.store;

import com.tencent.beacon.core.report.ListenerRunnable;
import com.tencent.beacon.base.util.BeaconLog;

import java.nio.channels.FileLock;

// Runs the wrapped task only while the properties file lock is held.
class LockedFileTask implements Runnable{

    final PropertiesStore store;
    final Runnable task;

    public LockedFileTask(PropertiesStore store, Runnable task) {
        this.store = store;
        this.task = task;
    }

    @Override
    public void run() {

        synchronized (PropertiesStore.getFileLockMonitor(this.store)) {
            FileLock fileLock = PropertiesStore.getFileLock(this.store);

            // Returns without running the task, logging or reporting anything.
            if (fileLock == null)
                return;

            try {
                task.run();
            } catch (Exception e) {
                BeaconLog.error("[properties]",
                        "file process error:" + e.getMessage());
                ListenerRunnable.getInstance().reportError("504", "[properties] File process error!", e);
            } finally {
                // Kept in finally so the lock is freed even when the task throws.
                PropertiesStore.releaseFileLock(this.store, fileLock);
            }

        }

    }

}
