/*
 * Three-argument suspend function that ignores its arguments and calls stopScan on the owning
 * DeviceBindManager's connection, then returns Unit.
 */
package com.melsatra.insta360micsdk.internal;

public final class ReleaseOnErrorFunction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3 {
    public final DeviceBindManager this$0;

    public ReleaseOnErrorFunction(DeviceBindManager deviceBindManager, kotlin.coroutines.Continuation continuation) {
        super(3, continuation);
        this.this$0 = deviceBindManager;
    }

    @Override
    public final Object invoke(Object collector, Object cause, Object continuation) {
        // The collector and cause are dropped; only the continuation reaches the new instance.
        return new ReleaseOnErrorFunction(this.this$0, (kotlin.coroutines.Continuation) continuation).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before stopScan runs.
        kotlin.ResultKt.throwOnFailure(result);
        ((BindingSource) this.this$0.connection).stopScan();
        return kotlin.Unit.INSTANCE;
    }
}
