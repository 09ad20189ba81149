/*
 * Continuation for AccessoryManager.uploadBytes. Its public fields hold that function's saved
 * values and progress counters between suspensions. Resuming calls uploadBytes again with null for
 * every argument and this object as the continuation, so that call has only these fields to work
 * from.
 */
package com.melsatra.insta360micsdk.internal;

public final class ParseContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object bytes;

    public UploadOptions state;
    public Object parsed1;
    public Object parsed2;
    public Object parsed3;
    public Object parsed4;

    public int remaining;
    public int index;
    public int count;

    public Object result;

    public   int flags;
    @Override
    public final Object invokeSuspend(Object result) {
        // Keeps the value the coroutine was resumed with, so uploadBytes can read it after it is
        // entered again.
        this.result = result;
        // Marks this continuation as resumed so uploadBytes continues from its saved state.
        this.flags |= Integer.MIN_VALUE;


        return  this.owner.uploadBytes((byte[])null, (UploadOptions)null, (Integer)null, (kotlin.jvm.functions.Function1)null, (kotlin.jvm.functions.Function1)null, (kotlin.coroutines.Continuation)this);
    }

    public final AccessoryManager owner;


    public ParseContinuation(AccessoryManager owner, kotlin.coroutines.Continuation $completion) {
        super($completion);
        this.owner = owner;
    }
}
