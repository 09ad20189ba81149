package com.melsatra.insta360micsdk.internal;

/**
 * Thrown when the device reports that it is not recording.
 */
public final class DeviceNotRecordingException extends IllegalStateException {

    public DeviceNotRecordingException() {
        super("device not recording");
    }
}
