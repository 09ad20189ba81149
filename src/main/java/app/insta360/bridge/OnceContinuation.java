/*
 * Bridges a Kotlin suspend call back to a callback-style ResultSink, delivering the first result
 * or failure and ignoring any later resume.
 */
package app.insta360.bridge;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceContinuation implements kotlin.coroutines.Continuation {
    public final ResultSink callback;
    public final kotlin.coroutines.CoroutineContext context;
    public final AtomicBoolean resumed;

    @Override // kotlin.coroutines.Continuation
    public final kotlin.coroutines.CoroutineContext getContext() {
        return this.context;
    }

    @Override // kotlin.coroutines.Continuation
    public final void resumeWith(Object obj) {
        ResultSink sink = this.callback;
        // Only the first resume is forwarded to the callback.
        boolean compareAndSet = this.resumed.compareAndSet(false, true);
        if (compareAndSet) {
            try {
                // throwOnFailure rethrows a failed Result's exception so the catch routes it
                // through reportError; a successful value is handed to onSuccess.
                kotlin.ResultKt.throwOnFailure(obj);
                sink.onSuccess(obj);
            } catch (Throwable th) {
                AccessoryBridge.reportError(sink, th);
            }
        }
    }

    public OnceContinuation(kotlin.coroutines.CoroutineContext context, AtomicBoolean atomicBoolean, ResultSink sink) {
        this.context = context;
        this.resumed = atomicBoolean;
        this.callback = sink;
    }
}
