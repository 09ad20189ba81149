package com.melsatra.insta360micsdk.internal;

/**
 * Coroutine exception handler that only logs, so a failing child command does not crash the
 * process.
 */
public final class TrcExceptionHandler extends kb.a_2 implements Jb.w_2 {
    public TrcExceptionHandler(Jb.v_2 key) {
        super(key);
    }

    @Override
    public final void handleException(kb.h_2 context, Throwable exception) {
        DeviceLogKt.logTagged("ACCESSORY_SDK", "TRCDeviceAgentRepository Caught exception: " + exception);
    }
}
