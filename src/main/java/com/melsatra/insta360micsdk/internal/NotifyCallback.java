/*
 * Handles the fastble notification subscription for one BleDevice on behalf of a BindingSource.
 * Each characteristic change is copied into the source's incoming flow. A failed subscription
 * disconnects the device and reports NotifySubscribeFailed through the callback. Success builds a
 * ScopedConfig from the incoming flow, a disconnect-all action and the MTU, stores it on the
 * source and reports it wrapped in SuccessCapability.
 */
package com.melsatra.insta360micsdk.internal;

import com.clj.fastble.data.BleDevice;

import java.util.Arrays;

public final class NotifyCallback extends com.clj.fastble.callback.BleNotifyCallback {

    public final BindingSource manager;

    public final kotlin.jvm.functions.Function1 callback;

    public final BleDevice bleDevice;

    public NotifyCallback(BindingSource manager, kotlin.jvm.functions.Function1 callback, BleDevice bleDevice) {
        this.manager = manager;
        this.callback = callback;
        this.bleDevice = bleDevice;
    }

    /**
     * Sets the polling flag before starting polling with a ClearStaleSideCachesReference bound to
     * the same source.
     */
    public static final kotlin.Unit startPolling(BindingSource manager) {
        manager.setPolling(true);
        manager.startPolling(new ClearStaleSideCachesReference(manager));
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final void onCharacteristicChanged(byte[] body) {
        if (body == null) {
            return;
        }
        // The copy gives the flow its own array, separate from the one passed in; the boolean
        // result of tryEmit is not checked.
        this.manager.getIncoming().tryEmit(Arrays.copyOf(body, body.length));
    }

    @Override
    public final void onNotifyFailure(com.clj.fastble.exception.BleException exception) {
        GlobalLogger.INSTANCE.e("connection", "[ble] notify 订阅失败: " + (exception != null ? exception.description : null), null);
        this.manager.getBleManager().disconnect(this.bleDevice);
        this.callback.invoke(ResultFactory.failure(BleConnectError.NotifySubscribeFailed, new Exception(exception != null ? exception.description : null), (Integer) null));
    }

    @Override
    public final void onNotifySuccess() {
        GlobalLogger.INSTANCE.d("connection", "[ble] notify 订阅成功, BLE 连接就绪");
        BindingSource manager = this.manager;
        ScopedConfig scopedConfig = new ScopedConfig(new BindConfig(this.manager, null), manager.getIncoming(), () -> {
            manager.getBleManager().disconnectAllDevice();
            return kotlin.Unit.INSTANCE;
        }, manager.getMtu());
        this.manager.setScopedConfig(scopedConfig);
        this.callback.invoke(new SuccessCapability(scopedConfig));
    }
}
