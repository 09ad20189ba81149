/*
 * Holds the suspended state of BleConnectionManager.writeData in two object slots, a byte array
 * and a long. invokeSuspend records the resumed result, sets the sign bit of label and re-enters
 * writeData with a null array and this object.
 */
package com.melsatra.insta360micsdk.internal;

public final class ByteArraySuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int label;
    public Object firstArg;
    public byte[] data;
    public Object result;
    public long param;
    public Object secondArg;
    public final BleConnectionManager connectionManager;

    public ByteArraySuspendContinuation(BleConnectionManager connectionManager, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.connectionManager = connectionManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.connectionManager.writeData((byte[]) null, this);
    }
}
