/*
 * Implements a two-argument suspend lambda that takes a Boolean and returns its negation. invoke
 * first calls create, which builds a fresh instance holding the argument in flag, and then runs
 * invokeSuspend on it with Unit. invokeSuspend calls throwOnFailure, so a failed resume result is
 * rethrown instead of being negated. It never suspends, so the negated value is returned directly.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.Unit;

public final class InvertFlagLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean flag;

    public InvertFlagLambda(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        InvertFlagLambda invertFlagLambda = new InvertFlagLambda(continuation);
        invertFlagLambda.flag = ((Boolean) obj).booleanValue();
        return invertFlagLambda;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        Boolean bool = (Boolean) obj;
        InvertFlagLambda invertFlagLambda = (InvertFlagLambda) create(Boolean.valueOf(bool.booleanValue()), (Continuation) continuation);
        return invertFlagLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean current = this.flag;
        ResultKt.throwOnFailure(obj);
        return Boolean.valueOf(!current);
    }
}
