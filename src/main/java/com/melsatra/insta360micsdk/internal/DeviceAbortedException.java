/*
 * Exception for a device abort that carries an AbortReason and an afterSuspendWake flag, both also
 * written into its message.
 */
package com.melsatra.insta360micsdk.internal;

public final class DeviceAbortedException extends IllegalStateException {
    public final AbortReason reason;
    public final boolean afterSuspendWake;

    // bit 2 of defaultsMask means afterSuspendWake takes its default (false)
    public DeviceAbortedException(AbortReason reason, boolean afterSuspendWake, int defaultsMask) {
        // Example: mask 2 with afterSuspendWake true gives false, so the message has no suffix.
        super(describe(reason, (defaultsMask & 2) == 0 && afterSuspendWake));
        this.reason = reason;
        this.afterSuspendWake = (defaultsMask & 2) == 0 && afterSuspendWake;
    }

    private static String describe(AbortReason reason, boolean afterSuspendWake) {
        return "device aborted: reason=" + reason + (afterSuspendWake ? " (afterSuspendWake)" : "");
    }
}
