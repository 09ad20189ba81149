// Stand-in for the Qimei SDK's executor task (com.tencent.qimei.executor, not in the tree): runs a
// task for its holder; a failing task is logged and does not kill the worker.
package com.tencent.qimei.executor;

import android.util.Log;

public final class ExecutorTask implements Runnable {
    private final ExecutorHolder holder;
    private final Runnable task;

    public ExecutorTask(ExecutorHolder holder, Runnable task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable t) {
            Log.w("qimei", "task failed", t);
        }
    }
}
