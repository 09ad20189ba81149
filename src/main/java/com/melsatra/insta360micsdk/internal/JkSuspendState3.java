/*
 * Keeps the single saved value, the last result and the label of a suspended
 * FileUploader.cancelAll call between resumptions.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JkSuspendState3 extends ContinuationImpl {
    public Object result;
    public Object value;
    public int label;
    public final FileUploader uploader;

    public JkSuspendState3(FileUploader uploader, Continuation completion) {
        super(completion);
        this.uploader = uploader;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label tells cancelAll to resume from this object's state.
        this.label |= Integer.MIN_VALUE;
        return uploader.cancelAll(this);
    }
}
