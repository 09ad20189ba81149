/*
 * Continuation object for a_2.k. On resume it stores the value in result, sets the sign bit of
 * label, and calls a_2.k again with four nulls and itself.
 */
package app.text;

import android.support.v4.media.a_2;

import content.ByteReadChannelHolder;

import io.ktor.utils.io.p;

import coroutines.Continuation;

import suspend.BaseContinuationImpl;

public final class ReadTextContinuation extends BaseContinuationImpl {
    public p channel;
    public ByteReadChannelHolder decoder;
    public Object result;
    public int label;

    public ReadTextContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return a_2.k(null, null, null, null, this);
    }
}
