/*
 * Unchecked error for a rejected RTS start; it keeps the status code as a field and in its
 * message.
 */
package com.melsatra.insta360micsdk.internal;

public final class RtsStartException extends RuntimeException {
    public final int statusCode;

    public RtsStartException(int statusCode) {
        super(("RTS start rejected: statusCode=" + statusCode));
        this.statusCode = statusCode;
    }
}
