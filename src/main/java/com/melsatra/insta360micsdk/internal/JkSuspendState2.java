/*
 * Keeps the state of a suspended FileUploader.cancel call across resumptions: three saved objects,
 * an index, the last result and the label.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JkSuspendState2 extends ContinuationImpl {
    public Object result;
    public Object first;
    public Object second;
    public Object third;
    public int index;
    public int label;
    public final FileUploader uploader;

    public JkSuspendState2(FileUploader uploader, Continuation completion) {
        super(completion);
        this.uploader = uploader;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit in label flags a resume, so cancel reads its saved state here instead of
        // the null and zero arguments.
        this.label |= Integer.MIN_VALUE;
        return uploader.cancel(null, 0, this);
    }
}
