/*
 * Dispatches messages for a TaskManager on the given looper: what 2 runs the task numbered by the
 * message's Integer obj, passes the result to handleResult, then clears busy and wakes its
 * waiters; what 1 triggers event 3; other codes do nothing.
 */
package com.obdarel.sdk.pri_mini;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MessageHandler extends Handler {
    public final TaskManager manager;
    public final Context context;


    public MessageHandler(TaskManager manager, Looper looper,
                   Context context) {
        super(looper);
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void handleMessage(Message msg) {
        System.currentTimeMillis();
        switch (msg.what) {
            case 2: {
                // The cast and unboxing throw if obj is null or not an Integer.
                int taskEvent = (Integer) msg.obj;
                ResultRecord result = manager.runTask(context, taskEvent, false);
                manager.handleResult(result, false);
                synchronized (manager.busy) {
                    manager.busy.set(false);
                    manager.busy.notifyAll();
                }
            }
            break;
            case 1: {
                manager.trigger(context, 3);
            }
        }
    }
}
