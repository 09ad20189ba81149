/*
 * Reacts to the app moving between background and foreground. Each transition updates the global
 * app state and the process foreground helper. A background transition that finds the receiver
 * monitor in foreground flips its flag under the monitor's lock. It then disables every action
 * none of whose receivers is whitelisted, and may post a report task one second later. A
 * foreground transition cancels the monitor's pending task and any posted report, then reapplies
 * each action's state from its first receiver. Both paths finish by notifying the persistence
 * manager when the flare feature is on.
 */
package com.tencent.qmethod.monitor.base.defaultImpl;

import appstate.AppGlobals;

import android.content.BroadcastReceiver;

import receiver.ReceiverRef;
import receiver.ReportSwitch;

import receivermonitor.ReceiverMonitorHelper;

import com.tencent.qmethod.monitor.base.util.ProcessForegroundHelper;
import com.tencent.qmethod.monitor.ext.flare.DataPersistenceManager;
import com.tencent.qmethod.monitor.ext.flare.FlareManager;

import app.memory.Logger2;
import flags.FlagConstants;
import flags.PrimaryFlags;
import flags.SecondaryFlags;
import app.pridalio.StateObserver;
import scheduler.Scheduler;
import task.ReportTask;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <pre>
 *
 *     desc  : 默认的app前后台监听类
 *
 * </pre>
 */
public final class PMonitorAppStateCallBack implements IAppStateCallback {

    /**
     * Shared by both callbacks: holds the report posted in onBackground so onForeground can cancel
     * it if the app returns within the 1000 ms delay.
     */
    private static volatile Runnable pendingReport;

    @Override
    public void onBackground(StateObserver state) {
        AppGlobals.markBackground();
        // A null state is reported with an empty name rather than failing.
        ProcessForegroundHelper.INSTANCE.onBackground(state != null ? state.getName() : "");
        // Only the first background transition after a foreground one does this work; a repeated
        // call sees the flag already false and skips it.
        if (ReceiverMonitorHelper.foreground.get()) {
            synchronized (ReceiverMonitorHelper.lock) {
                ReceiverMonitorHelper.foreground.set(false);
                Logger2.info("ReceiverMonitorHelper", "onBackground:");
                Iterator entryIterator = ReceiverMonitorHelper.receivers.entrySet().iterator();
                while (true) {
                    // Starts true and turns false only when the inner loop runs out of receivers
                    // without the whitelist break. For example, an action with two receivers where
                    // the second class is whitelisted stays enabled; with neither whitelisted, it
                    // is disabled.
                    boolean whiteListed = true;
                    if (!entryIterator.hasNext()) {
                        break;
                    }
                    Map.Entry entry = (Map.Entry) entryIterator.next();
                    // Iterates over a copy of the receiver set taken at this moment.
                    Iterator<ReceiverRef> refIterator = new HashSet(((ConcurrentHashMap) entry.getValue()).keySet()).iterator();
                    while (true) {
                        if (refIterator.hasNext()) {
                            ReceiverRef receiverRef = refIterator.next();
                            BroadcastReceiver broadcastReceiver = receiverRef.get();
                            // A receiver that get() returns as null is skipped and never counts as
                            // whitelisted.
                            if (broadcastReceiver != null) {
                                if (ReceiverMonitorHelper.config.whiteList.containsKey(broadcastReceiver.getClass().getName())) {
                                    Logger2.info("ReceiverMonitorHelper", broadcastReceiver.getClass().getName() + " find in whiteList");
                                    break;
                                }
                            }
                        } else {
                            whiteListed = false;
                            break;
                        }
                    }
                    // Receivers of a whitelisted action stay enabled in the background
                    if (!whiteListed) {
                        ReceiverMonitorHelper.setEnabled((String) entry.getKey(), false);
                    }
                }
                ReportSwitch reportSwitch = ReceiverMonitorHelper.reportSwitch;
                // Reporting happens only when a switch is installed and it accepts this monitor
                // name with the current receiver map.
                if (reportSwitch != null && reportSwitch.isReport("func_receiver_monitor", ReceiverMonitorHelper.receivers)) {
                    // Any failure creating or posting the task is logged, and the rest of the
                    // background handling still runs.
                    try {
                        pendingReport = new ReportTask(4);
                        Logger2.getHandler().postDelayed(pendingReport, 1000L);
                    } catch (Throwable throwable) {
                        Logger2.error("ReceiverMonitorHelper", "report execute fail!", throwable);
                    }
                }
            }
        }
        if (PrimaryFlags.enabled.get()) {
            int value = FlagConstants.value;
        }
        if (SecondaryFlags.enabled.get()) {
            int value = FlagConstants.value;
        }

        // Persistence is notified only while the flare feature is enabled.
        if (FlareManager.INSTANCE.isEnabled()) {
            DataPersistenceManager.INSTANCE.onBackground();
        }
    }

    @Override
    public void onForeground(StateObserver state) {
        AppGlobals.markForeground();
        ProcessForegroundHelper.INSTANCE.onForeground(state != null ? state.getName() : "");
        // The same flag guards this path, so only a real return from background cancels tasks and
        // reapplies receiver state.
        if (!ReceiverMonitorHelper.foreground.get()) {
            Logger2.info("ReceiverMonitorHelper", "onForeground:");
            // Both delayed runnables are removed before the lock is taken, so a report posted in
            // onBackground does not fire once the app is foreground again.
            Logger2.getHandler().removeCallbacks(ReceiverMonitorHelper.pendingTask);
            Runnable report = pendingReport;
            if (report != null) {
                Logger2.getHandler().removeCallbacks(report);
            }
            synchronized (ReceiverMonitorHelper.lock) {
                ReceiverMonitorHelper.foreground.set(true);
                for (Map.Entry entry : ReceiverMonitorHelper.receivers.entrySet()) {
                    // Actions with no receivers are left untouched.
                    if (!((ConcurrentHashMap) entry.getValue()).isEmpty()) {
                        Iterator<ReceiverRef> refIterator = ((ConcurrentHashMap) entry.getValue()).keySet().iterator();
                        // Unlike onBackground, only the first receiver the iterator yields is
                        // checked. When an action mixes whitelisted and other receivers, the
                        // result depends on which one comes first.
                        boolean whiteListed = false;
                        if (refIterator.hasNext()) {
                            BroadcastReceiver broadcastReceiver = refIterator.next().get();
                            if (broadcastReceiver != null) {
                                whiteListed = ReceiverMonitorHelper.config.whiteList.containsKey(broadcastReceiver.getClass().getName());
                            } else {
                                Logger2.info("ReceiverMonitorHelper", "receiver is null");
                            }
                        }
                        // Passes false when the first reference is cleared as well as when its
                        // class is not whitelisted.
                        ReceiverMonitorHelper.updateEnabled((String) entry.getKey(), whiteListed);
                    }
                }
            }
        }
        if (!PrimaryFlags.enabled.get()) {
            int value = FlagConstants.value;
        }
        if (!SecondaryFlags.enabled.get()) {
            int value = FlagConstants.value;
        }
        if (FlareManager.INSTANCE.isEnabled()) {
            DataPersistenceManager.INSTANCE.onForeground();
        }
    }
}
