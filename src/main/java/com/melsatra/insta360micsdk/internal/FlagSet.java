package com.melsatra.insta360micsdk.internal;

/**
 * Three state cells, all starting false.
 */
public final class FlagSet {
    public final Ib.a_2 sendState = E3.b_2.c(false);
    public final Ib.a_2 recvState = E3.b_2.c(false);
    public final Ib.a_2 closeState = E3.b_2.c(false);

    /**
     * Sets only the send state; the receive and close states are left as they are.
     */
    public final void activate() {
        sendState.a = 1;
    }
}
