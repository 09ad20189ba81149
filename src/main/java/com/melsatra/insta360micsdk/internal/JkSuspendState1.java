/*
 * Keeps the state of a suspended FileUploader.allocateId call across resumptions: its settings, a
 * pending value, the last result and the label.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JkSuspendState1 extends ContinuationImpl {
    public Object result;
    public CommandSettings settings;
    public Object pending;
    public int label;
    public final FileUploader uploader;

    public JkSuspendState1(FileUploader uploader, Continuation completion) {
        super(completion);
        this.uploader = uploader;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label marks a resume, so allocateId continues from the saved
        // fields, not from the null settings passed here.
        this.label |= Integer.MIN_VALUE;
        return uploader.allocateId((CommandSettings)null, (Continuation)this);
    }
}
