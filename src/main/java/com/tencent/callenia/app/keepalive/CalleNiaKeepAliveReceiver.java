package com.tencent.callenia.app.keepalive;

import keepalive.compat.Logger2;

import app.keepalive.KeepAliveScheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.keepalive.KeepAliveConfigStore;
import app.keepalive.ProcessDiagnostics;

import kotlin.collections.SetsKt;

import java.util.Set;

import app.util4.KeepAliveUtils;

/**
 * Reacts only to package replacement and clock or time zone changes, which keep-alive scheduling
 * depends on.
 */
public final class CalleNiaKeepAliveReceiver extends BroadcastReceiver {

    /**
     * Broadcasts with any other action are ignored in onReceive.
     */
    public static final Set<String> ALLOWED_ACTIONS = SetsKt.setOf(new String[]{
            Intent.ACTION_MY_PACKAGE_REPLACED,
            Intent.ACTION_TIME_CHANGED,
            Intent.ACTION_TIMEZONE_CHANGED
    });

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null || !ALLOWED_ACTIONS.contains(action)) {
            return;
        }

        Context appContext = context.getApplicationContext();
        try {
            // Falls back to the given context when no application context is available.
            Context safeContext = appContext != null ? appContext : context;
            // On unsupported setups the scheduler is still asked to schedule, and no config or
            // diagnostics are touched.
            if (!KeepAliveUtils.isSupported(safeContext)) {
                KeepAliveScheduler.schedule(safeContext);
                return;
            }

            SharedPreferences prefs = KeepAliveConfigStore.getPrefs(safeContext);
            // The interval defaults to 15 minutes and is checked against the 15 to 180 range.
            int intervalMinutes = prefs.getInt("cfg_job_interval_minutes", 15);
            Logger2.coerceInt(intervalMinutes, 15, 180);
            boolean enabled = prefs.getBoolean("cfg_enabled", false);
            boolean jobEnabled = prefs.getBoolean("cfg_job_enabled", false);
            boolean receiverEnabled = prefs.getBoolean("cfg_receiver_enabled", false);
            // Both the master switch and the receiver switch must be on. cfg_job_enabled does not
            // affect this decision.
            boolean schedulingPreferred = Boolean.logicalAnd(enabled, receiverEnabled);

            if (!schedulingPreferred) {
                KeepAliveScheduler.schedule(safeContext);
                return;
            }

            // A time zone change is recorded under the same source as a time change.
            ProcessDiagnostics.setStartupSource(
                    action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)
                            ? "broadcast_package_replaced"
                            : "broadcast_time_changed"
            );

            boolean scheduled = KeepAliveScheduler.schedule(safeContext);
            StringBuilder logBuilder = new StringBuilder("[Receiver] action=");
            logBuilder.append(action);
            logBuilder.append(" scheduled=");
            logBuilder.append(scheduled);
            Logger2.debug(logBuilder.toString());
        } catch (Throwable throwable) {
            Logger2.error("[Receiver] onReceive failed", throwable);
        }
    }
}
