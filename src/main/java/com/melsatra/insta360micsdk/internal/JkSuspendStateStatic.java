/*
 * Keeps the state of the static FileUploader.awaitResume call while it is suspended. It holds no
 * uploader reference because the method is static.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JkSuspendStateStatic extends ContinuationImpl {
    public Object result;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public int count;
    public int label;

    public JkSuspendStateStatic(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label makes awaitResume resume from the saved objects and count,
        // not from the null and zero arguments.
        this.label |= Integer.MIN_VALUE;
        return FileUploader.awaitResume(null, null, null, 0, 0, this);
    }
}
