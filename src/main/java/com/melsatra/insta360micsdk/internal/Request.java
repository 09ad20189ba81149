/*
 * Binds a DeviceHandle and a name to the Job doing the work. It also holds a fresh, uncompleted
 * completion deferred that waiters can suspend on.
 */
package com.melsatra.insta360micsdk.internal;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

public final class Request {
    public final DeviceHandle device;
    public final String name;
    public final Job job;
    /**
     * CompletableDeferred(null) has no parent job, so cancelling another job does not cancel this
     * deferred.
     */
    public final CompletableDeferred<kotlin.Unit> completion = CompletableDeferredKt.CompletableDeferred(null);

    public Request(DeviceHandle deviceHandle, String str, Job job) {
        this.device = deviceHandle;
        this.name = str;
        this.job = job;
    }
}
