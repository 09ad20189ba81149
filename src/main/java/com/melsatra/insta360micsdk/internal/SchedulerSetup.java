/*
 * The constructor creates a supervisor job and a coroutine scope that combines it with the IO
 * dispatcher, so a failing child of that job does not cancel its siblings.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.HashMap;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class SchedulerSetup {
    public SchedulerSetup(BindChannel channel) {
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getIO()));
        new HashMap<>();
    }
}
