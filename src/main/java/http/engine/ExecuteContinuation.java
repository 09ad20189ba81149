/*
 * Continuation for HttpCall.receive: each resume stores the value in result, sets the sign bit of
 * state, and calls receive again with this same object.
 */
package http.engine;

import channels.ByteReadChannelHolder;
import continuations.ContinuationBase;

public final class ExecuteContinuation extends ContinuationBase {
    public final HttpCall owner;
    public HttpCall call;
    public ByteReadChannelHolder callData;
    public int state;
    public Object result;

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        this.result = resumeResult;
        this.state |= Integer.MIN_VALUE;
        return owner.receive(null, this);
    }

    public ExecuteContinuation(HttpCall owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }
}
