package com.melsatra.insta360micsdk.internal;

import coroutines.AppDispatchers;
import coroutines.Async;
import coroutines.ParentJob;
import dispatch.DispatcherProvider;
import dispatch.IoDispatcher;
import java.util.HashMap;
import logging.Logger2;

public final class SchedulerSetup {
    /**
     * Builds a scope on the IO dispatcher under a supervisor job, so a failing child does not
     * cancel its siblings.
     */
    public SchedulerSetup(BindChannel channel) {
        ParentJob job = Async.supervisor();
        DispatcherProvider provider = AppDispatchers.provider;
        Async.scope(Logger2.combine(job, IoDispatcher.instance));
        new HashMap<>();
    }
}
