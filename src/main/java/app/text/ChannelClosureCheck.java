/*
 * Suspend lambda of two arguments that answers whether a value was handed in or the channel
 * reports m(). invoke builds a fresh copy through create, storing its first argument in result,
 * then runs invokeSuspend. invokeSuspend returns Boolean true unless result is null and m() is
 * false. Both kind values take identical steps.
 */
package app.text;

import core.UnitValue;

import io.ktor.utils.io.k_2;
import io.ktor.utils.io.p;

import coroutines.Continuation;

import result.CloseUtil;

import intrinsics.CoroutineSingletons;

import suspend.ContinuationImpl;

import functions.Function2;

public final class ChannelClosureCheck extends ContinuationImpl implements Function2 {
    public final int kind;
    public final p channel;
    public Object result;

    /**
     * Arity 2 is passed to the base class to match Function2.
     */
    public ChannelClosureCheck(p byteChannel, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.channel = byteChannel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        if (this.kind != 0) {
            ChannelClosureCheck channelClosureCheck = new ChannelClosureCheck(this.channel, continuation, 1);
            channelClosureCheck.result = obj;
            return channelClosureCheck;
        }
        ChannelClosureCheck channelClosureCheck2 = new ChannelClosureCheck(this.channel, continuation, 0);
        channelClosureCheck2.result = obj;
        return channelClosureCheck2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Continuation continuation = (Continuation) obj2;
        if (i != 0) {
            return ((ChannelClosureCheck) create(obj, continuation)).invokeSuspend(UnitValue.INSTANCE);
        }
        return ((ChannelClosureCheck) create(obj, continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z = true;
        if (this.kind != 0) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows if the resume value is a failure, before the check runs.
            CloseUtil.throwOnFailure(obj);
            // Example: result "x" gives true without calling m(), while result null gives whatever
            // m() returns. The cast throws ClassCastException if channel is not a k_2.
            if (this.result == null && !((k_2) this.channel).m()) {
                z = false;
            }
            return Boolean.valueOf(z);
        }
        CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
        CloseUtil.throwOnFailure(obj);
        if (this.result == null && !((k_2) this.channel).m()) {
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
