/*
 * Stores the state of a suspended SdkCodec.queryFileList call, including a MeetingListType in L$1,
 * a ByteOrder2 in L$2, an Iterator in L$4 and an int in I$0, plus the resume point in label and
 * the resumed value in result.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.Iterator;

public final class IterateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public MeetingListType L$1;
    public ByteOrder2 L$2;
    public Object L$3;
    public Iterator L$4;
    public Object L$5;
    public Object L$6;
    public int I$0;
    public Object result;
    public int label;
    public final SdkCodec this$0;

    public IterateContinuation(SdkCodec sdkCodec, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = sdkCodec;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters queryFileList with itself so the call resumes at label.
        return this.this$0.queryFileList(null, null, this);
    }
}
