package com.tencent.obdarel.sdk.base;

/** A JCE encoding or decoding error (a tag out of range, an unsupported type, a missing field). */
public final class TdidException extends RuntimeException {
    public TdidException(String message) {
        super(message);
    }
}
