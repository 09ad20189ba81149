package com.melsatra.insta360micsdk.internal;

public final class RtsStartException extends RuntimeException {
    public final int statusCode;

    public RtsStartException(int statusCode) {
        // The message includes the rejected status code, which is also kept in statusCode.
        super(com.huawei.hms.adapter.a_2.j(statusCode, "RTS start rejected: statusCode="));
        this.statusCode = statusCode;
    }
}
