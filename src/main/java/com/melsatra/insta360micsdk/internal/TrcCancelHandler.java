/*
 * Function object that, when invoked with a Throwable, unregisters its ResultCallback from the
 * owner's connection and returns gb.w_2.a.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcCancelHandler implements vb.l_2 {
    public final BindChannel owner;
    public final ResultCallback callback;

    public TrcCancelHandler(BindChannel owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object e) {
        Throwable cause = (Throwable) e;
        this.owner.connection.removeCallback(this.callback);
        return gb.w_2.a;
    }
}
