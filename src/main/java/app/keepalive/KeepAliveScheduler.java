package app.keepalive;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Receiver registration shared by the keep-alive code and the SDK wrappers (imported elsewhere as
 * receivers./compat./util./support./storage./scheduling./tasks.KeepAliveScheduler).
 */
public final class KeepAliveScheduler {
    /** Id of the periodic keep-alive job (CalleNiaKeepAliveJobService). */
    public static final int JOB_ID = 0x4B41;

    private KeepAliveScheduler() {
    }

    /**
     * Brings the periodic keep-alive job in line with the stored settings: scheduled every
     * cfg_job_interval_minutes (15 to 180) while keep-alive and its job are switched on, cancelled
     * otherwise. Returns whether the job is scheduled afterwards.
     */
    public static boolean schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return false;
        }
        SharedPreferences prefs = KeepAliveConfigStore.getPrefs(context);
        boolean wanted = prefs.getBoolean("cfg_enabled", false) && prefs.getBoolean("cfg_job_enabled", false);
        if (!wanted) {
            scheduler.cancel(JOB_ID);
            return false;
        }
        int minutes = keepalive.compat.Logger2.coerceInt(prefs.getInt("cfg_job_interval_minutes", 15), 15, 180);
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context,
                com.tencent.callenia.app.keepalive.CalleNiaKeepAliveJobService.class))
                .setPeriodic(minutes * 60_000L)
                .build();
        return scheduler.schedule(job) == JobScheduler.RESULT_SUCCESS;
    }

    public static boolean isScheduled(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        return scheduler != null && scheduler.getPendingJob(JOB_ID) != null;
    }

    /** Registers for broadcasts from other apps and the system, as receivers did before API 33. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    /** Registers with the given export flag (the API 33+ form). */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return context.registerReceiver(receiver, filter, flags);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
