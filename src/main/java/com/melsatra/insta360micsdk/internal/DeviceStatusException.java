/*
 * Unchecked error that keeps the raw device status code, also shown in its message.
 */
package com.melsatra.insta360micsdk.internal;

public final class DeviceStatusException extends RuntimeException {
    public final int status;

    public DeviceStatusException(int status) {
        super(("device status=" + status));
        this.status = status;
    }
}
