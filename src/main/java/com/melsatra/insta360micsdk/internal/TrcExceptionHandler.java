/*
 * Coroutine exception handler that writes any uncaught exception to the ACCESSORY_SDK log tag and
 * does not rethrow it; TrcAgentFacade installs it under CoroutineExceptionHandler.Key.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements kotlinx.coroutines.CoroutineExceptionHandler {
    public TrcExceptionHandler(kotlin.coroutines.CoroutineContext.Key<?> key) {
        super(key);
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable exception) {
        DeviceLogKt.logTagged("ACCESSORY_SDK", "TRCDeviceAgentRepository Caught exception: " + exception);
    }
}
