package app.insta360.bridge;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Continuation that delivers at most one result to its sink, however many times it is resumed.
 */
public final class OnceContinuation implements kb.Continuation {
    public final ResultSink callback;
    public final kb.CoroutineContext context;
    public final AtomicBoolean resumed;

    @Override // kb.Continuation
    public final kb.CoroutineContext getContext() {
        return this.context;
    }

    @Override // kb.Continuation
    public final void resumeWith(Object obj) {
        ResultSink sink = this.callback;
        // Only the first resume is forwarded to the callback.
        boolean compareAndSet = this.resumed.compareAndSet(false, true);
        if (compareAndSet) {
            try {
                // If this throws, the sink gets an error through reportError instead of onSuccess.
                kc.d_2.C(obj);
                sink.onSuccess(obj);
            } catch (Throwable th) {
                AccessoryBridge.reportError(sink, th);
            }
        }
    }

    public OnceContinuation(kb.CoroutineContext context, AtomicBoolean atomicBoolean, ResultSink sink) {
        this.context = context;
        this.resumed = atomicBoolean;
        this.callback = sink;
    }
}
