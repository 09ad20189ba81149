/*
 * Stand-in for FastBLE's BleBluetooth: one GATT link on android.bluetooth. Connect, discover
 * services, MTU, notify subscription (the first notifiable characteristic of the device's
 * services), notified values and disconnect, each reported on the main thread to the FastBLE
 * callback the caller gave.
 */
package com.clj.fastble.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.ConnectException;
import com.clj.fastble.exception.GattException;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.exception.TimeoutException;
import java.util.UUID;

public class BleBluetooth {
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BleDevice bleDevice;
    private final MultipleBluetoothController owner;
    private final Handler main = new Handler(Looper.getMainLooper());
    public BluetoothGatt gatt;
    private BleGattCallback gattCallback;
    private BleMtuChangedCallback mtuCallback;
    private BleNotifyCallback notifyCallback;
    private boolean connected;
    private boolean activeDisconnect;
    private final Runnable connectTimeout = this::onConnectTimeout;
    private final Runnable mtuTimeout = this::onMtuTimeout;

    BleBluetooth(BleDevice bleDevice, MultipleBluetoothController owner) {
        this.bleDevice = bleDevice;
        this.owner = owner;
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized BluetoothGatt connect(Context context, BleGattCallback callback, long timeoutMs) {
        gattCallback = callback;
        callback.onStartConnect();
        gatt = bleDevice.device.connectGatt(context, false, core, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            owner.remove(this);
            callback.onConnectFail(bleDevice, new OtherException("GATT connect exception occurred!"));
            return null;
        }
        main.postDelayed(connectTimeout, timeoutMs);
        Radio radio = BleManager.radio;
        if (radio != null) {
            radio.onConnecting(gatt, bleDevice);
        }
        return gatt;
    }

    public void setMtu(int mtu, BleMtuChangedCallback callback, long timeoutMs) {
        mtuCallback = callback;
        main.postDelayed(mtuTimeout, timeoutMs);
        if (gatt == null || !gatt.requestMtu(mtu)) {
            main.removeCallbacks(mtuTimeout);
            callback.onSetMTUFailure(new OtherException("gatt requestMtu fail"));
        }
    }

    public void enableNotify(BleNotifyCallback callback) {
        notifyCallback = callback;
        // Takes the first characteristic that has the notify property, in any service; FastBLE's
        // notify is asked for by service and characteristic UUID instead.
        BluetoothGattCharacteristic characteristic = findNotifiable();
        if (gatt == null || characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new OtherException("this characteristic not support notify!"));
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        // With no client-configuration descriptor this stub reports success, while FastBLE reports
        // a notify failure there.
        if (descriptor == null) {
            main.post(callback::onNotifySuccess);
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!gatt.writeDescriptor(descriptor)) {
            callback.onNotifyFailure(new OtherException("gatt writeDescriptor fail"));
        }
    }

    private BluetoothGattCharacteristic findNotifiable() {
        if (gatt == null) {
            return null;
        }
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    return characteristic;
                }
            }
        }
        return null;
    }

    public synchronized void disconnect() {
        activeDisconnect = true;
        if (gatt != null) {
            gatt.disconnect();
            if (!connected) {
                close();
            }
        }
    }

    private void close() {
        owner.remove(this);
        if (gatt != null) {
            Radio radio = BleManager.radio;
            if (radio != null) {
                radio.onClosed(gatt);
            }
            gatt.close();
        }
    }

    private void onConnectTimeout() {
        if (!connected) {
            close();
            if (gattCallback != null) {
                gattCallback.onConnectFail(bleDevice, new TimeoutException());
            }
        }
    }

    private void onMtuTimeout() {
        if (mtuCallback != null) {
            mtuCallback.onSetMTUFailure(new TimeoutException());
        }
    }

    private final BluetoothGattCallback core = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!g.discoverServices()) {
                        main.removeCallbacks(connectTimeout);
                        close();
                        gattCallback.onConnectFail(bleDevice, new OtherException("discoverServices fail"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    main.removeCallbacks(connectTimeout);
                    boolean wasConnected = connected;
                    connected = false;
                    close();
                    if (wasConnected) {
                        gattCallback.onDisConnected(activeDisconnect, bleDevice, g, status);
                    } else if (!activeDisconnect) {
                        gattCallback.onConnectFail(bleDevice, new ConnectException(status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                main.removeCallbacks(connectTimeout);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    gattCallback.onConnectSuccess(bleDevice, g, status);
                } else {
                    close();
                    gattCallback.onConnectFail(bleDevice, new GattException(status));
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            main.post(() -> {
                main.removeCallbacks(mtuTimeout);
                if (mtuCallback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mtuCallback.onMtuChanged(mtu);
                } else {
                    mtuCallback.onSetMTUFailure(new GattException(status));
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            main.post(() -> {
                if (notifyCallback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    notifyCallback.onNotifySuccess();
                } else {
                    notifyCallback.onNotifyFailure(new GattException(status));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            BleNotifyCallback callback = notifyCallback;
            if (callback != null) {
                callback.onCharacteristicChanged(characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            BleNotifyCallback callback = notifyCallback;
            if (callback != null) {
                callback.onCharacteristicChanged(value);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            Radio radio = BleManager.radio;
            if (radio != null && status == BluetoothGatt.GATT_SUCCESS) {
                radio.onWrite(g, characteristic.getValue());
            }
        }
    };
}
