/*
 * Keeps the many locals of a suspended FileUploader.uploadData call across resumptions: its
 * ConfigInfo, total, offset, index, sequence, retry count, length, CRC and eight saved objects.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JkSuspendState4 extends ContinuationImpl {
    public Object result;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;
    public Object seventh;
    public Object eighth;
    public ConfigInfo config;
    public int total;
    public int offset;
    public int index;
    public int seq;
    public int retries;
    public int length;
    public short crc;
    public int label;
    public final FileUploader uploader;

    public JkSuspendState4(FileUploader uploader, Continuation completion) {
        super(completion);
        this.uploader = uploader;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit in label marks this as a resume, so uploadData restores its loop position
        // from these fields instead of from the null arguments.
        this.label |= Integer.MIN_VALUE;
        return uploader.uploadData(null, null, null, this);
    }
}
