/*
 * Three boxed boolean flags that all start false. activate sets only sendState to 1 and leaves
 * recvState and closeState unchanged.
 */
package com.melsatra.insta360micsdk.internal;

public final class FlagSet {
    public final Ib.WrappedBoolean sendState = app.utils.ConfigParams.wrapBoolean(false);
    public final Ib.WrappedBoolean recvState = app.utils.ConfigParams.wrapBoolean(false);
    public final Ib.WrappedBoolean closeState = app.utils.ConfigParams.wrapBoolean(false);

    public final void activate() {
        sendState.value = 1;
    }
}
