/*
 * Each scheduled run marks "job" as the startup source, then on a worker thread adds one to a tick
 * counter and stores the wall-clock time in private preferences. After that it reports the job
 * finished. Returning true from onStartJob keeps the job open until jobFinished is called.
 */
package com.tencent.callenia.app.keepalive;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;

import app.insta360.bridge.NamedThreadFactory;
import app.keepalive.ProcessDiagnostics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The keep-alive job: each run counts one tick in the keep-alive preferences (read back by
 * ProcessDiagnostics as jobTickCount / lastJobTickWallMs) on its own worker thread.
 */
public final class CalleNiaKeepAliveJobService extends JobService {
    /**
     * One named thread is shared by every run, so the read-then-increment of the count never
     * overlaps another run in this process.
     */
    public static final ExecutorService singleThreadExecutor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory(3));

    @Override
    public boolean onStartJob(final JobParameters params) {
        ProcessDiagnostics.setStartupSource("job");
        final Context context = getApplicationContext();
        singleThreadExecutor.execute(() -> {
            SharedPreferences sp = context.getSharedPreferences("wb_android_keep_alive", Context.MODE_PRIVATE);
            sp.edit()
                    .putLong("diag_job_tick_count", sp.getLong("diag_job_tick_count", 0L) + 1)
                    .putLong("diag_last_job_tick_wall_ms", System.currentTimeMillis())
                    .apply();
            // False asks for no reschedule. This runs after apply has queued the write.
            jobFinished(params, false);
        });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks for no retry when the system stops the job early.
        return false;
    }
}
