package com.melsatra.insta360micsdk.internal;

/**
 * Clears device state, then re-enables scanning, then asks for Bluetooth permission without
 * forcing the prompt.
 */
public final class ResetCoroutine extends mb.h_2 implements vb.p {
    public final BleConnectionManager controller;

    public ResetCoroutine(BleConnectionManager controller, kb.c_2 continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final kb.c_2 create(Object value, kb.c_2 continuation) {
        return new ResetCoroutine(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object object2) {
        return ((ResetCoroutine) create((Jb.z_2) obj, (kb.c_2) object2)).invokeSuspend(gb.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        lb.a_2 coroutineSingletons = lb.a_2.COROUTINE_SUSPENDED;
        kc.d_2.C($result);
        // Clearing first keeps scanning from seeing stale device state.
        this.controller.clearDeviceState();
        this.controller.setScanEnabled(true, null);
        this.controller.requestBluetoothPermission(false);
        return gb.w_2.a;
    }
}
