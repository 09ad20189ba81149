package com.melsatra.insta360micsdk.internal;

import Jb.y0_2;
import Mb.e0_2;

/**
 * Publishes the permission result to connectionState, then resumes the waiting caller.
 */
public final class ResultDispatcher implements vb.l_2 {
    public final BleConnectionManager controller;
    public final Jb.h_2 continuation;

    public ResultDispatcher(BleConnectionManager controller,
                            Jb.h_2 continuation) {
        this.controller = controller;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object p1) {
        BluetoothPermission result = (BluetoothPermission) p1;
        e0_2 connectionState = (e0_2) this.controller.connectionState;
        connectionState.l(null, result);
        Jb.i_2 cancellableContinuationImpl = (Jb.i_2) this.continuation;
        cancellableContinuationImpl.getClass();
        // Resume only while the continuation is still pending
        if (Jb.i_2.h.get(cancellableContinuationImpl) instanceof y0_2) {
            ((Jb.i_2) this.continuation).resumeWith(result);
        }
        return gb.w_2.a;
    }
}
