/*
 * Continuation for EmptyList.await: resuming stores the value in result, sets the sign bit of
 * state and calls await again with this object; owner is never assigned here.
 */
package http.engine;

import collections.EmptyList;
import continuations.ContinuationBase;
import coroutines.Continuation;

public final class SendContinuation extends ContinuationBase {
    public HttpCall owner;
    public int state;
    public Object result;

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        this.state |= Integer.MIN_VALUE;
        return EmptyList.await(null, this);
    }

    public SendContinuation(Continuation continuation) {
        super(continuation);
    }
}
