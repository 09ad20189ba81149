package com.melsatra.insta360micsdk.internal;

import Jb.D_2;

import com.clj.fastble.data.BleDevice;

import java.util.Arrays;

/**
 * Notify subscription callback for one device; incoming bytes go to the manager's command channel.
 */
public final class NotifyCallback extends c3.a_2 {

    public final BleConnectionManager manager;

    public final vb.l_2 callback;

    public final BleDevice bleDevice;

    public NotifyCallback(BleConnectionManager manager, vb.l_2 callback, BleDevice bleDevice) {
        this.manager = manager;
        this.callback = callback;
        this.bleDevice = bleDevice;
    }

    public static final gb.w_2 startPolling(BleConnectionManager manager) {
        D_2.r(manager.scope, null, null, new PollCoroutine(manager, null), 3);
        return gb.w_2.a;
    }

    @Override
    public final void onCharacteristicChanged(byte[] body) {
        if (body == null) {
            return;
        }
        // Copies the body so later reuse of the buffer by the BLE stack cannot change queued data.
        this.manager.commandChannel.c(Arrays.copyOf(body, body.length));
    }

    @Override
    public final void onNotifyFailure(e3.a_2 exception) {
        GlobalLogger.INSTANCE.e("connection", A0.e_2.h("[ble] notify 订阅失败: ", exception != null ? exception.c : null), null);
        // On failure the device is passed to bleManager.c before the error result is delivered.
        this.manager.bleManager.c(this.bleDevice);
        this.callback.invoke(ResultFactory.create(BleConnectError.NotifySubscribeFailed, new Exception(exception != null ? exception.c : null), 4));
    }

    @Override
    public final void onNotifySuccess() {
        GlobalLogger.INSTANCE.d("connection", "[ble] notify 订阅成功, BLE 连接就绪");
        BleConnectionManager manager = this.manager;
        // The scoped config is stored on the manager before the callback sees success, so callers
        // find it set.
        ScopedConfig scopedConfig = new ScopedConfig(new BindConfig(this.manager, null), manager.commandChannel, new B.b_2(manager, 17), manager.mtuSize);
        this.manager.scopedConfig = scopedConfig;
        this.callback.invoke(new SuccessCapability(scopedConfig));
    }
}
