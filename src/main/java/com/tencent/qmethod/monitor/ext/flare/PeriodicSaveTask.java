/*
 * Runs DataPersistenceManager.saveIncrementDataToDisk every eight minutes on a Handler bound to
 * the reporter looper. start posts the first run. While isRunning is set, the runnable re-posts
 * itself from its finally block, so a failed save still keeps the cycle going.
 */
package com.tencent.qmethod.monitor.ext.flare;

import android.os.Handler;

import app.memory.Logger2;

import com.tencent.qmethod.monitor.base.thread.ThreadManager;

public final class PeriodicSaveTask {
    private static final String TAG = "FlareManager#PeriodicSaveTask";
    private static final long INTERVAL_MS = 8 * 60 * 1000L; // 8分钟
    private static final Handler handler = new Handler(ThreadManager.INSTANCE.getREPORTER_LOOPER());

    /**
     * Only start sets this and no code in this class clears it, so once started the cycle repeats
     * indefinitely.
     */
    private static boolean isRunning = false;

    private static final Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                DataPersistenceManager.INSTANCE.saveIncrementDataToDisk();
            } catch (Exception e) {
                Logger2.e(TAG, "save failed: " + e.getMessage(), e);
            } finally {
                if (isRunning) {
                    handler.postDelayed(this, INTERVAL_MS);
                }
            }
        }
    };

    public static final PeriodicSaveTask INSTANCE = new PeriodicSaveTask();

    private PeriodicSaveTask() {
    }

    public final void start() {
        // A second start returns here, so only one chain of posts stays alive.
        if (isRunning) return;
        isRunning = true;
        // Removing any pending post first keeps at most one save queued.
        handler.removeCallbacks(saveRunnable);
        handler.postDelayed(saveRunnable, INTERVAL_MS);
    }
}
