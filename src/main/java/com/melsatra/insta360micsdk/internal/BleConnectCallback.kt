package com.melsatra.insta360micsdk.internal

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.os.Handler
import android.os.Looper
import com.clj.fastble.data.BleDevice
import java.util.UUID

/**
 * FastBLE 连接回调，将连接结果回传给等待中的协程。
 */
class BleConnectCallback(
    private val manager: BleConnectionManager,
    private val scope: kotlin.jvm.internal.s_2,
    private val completion: Jb.h_2,
) : c3.c_2() {
    /** 开始连接时记录日志。 */
    override fun onStartConnect() {
        GlobalLogger.INSTANCE.d("connection", "[ble] onStartConnect")
    }

    /** 连接失败时映射为统一结果并回传。 */
    override fun onConnectFail(
        device: BleDevice?,
        exception: e3.a_2?,
    ) {
        // Only e3.c_2 maps to GattFailed. e3.b_2 also carries a GATT status and gets the GATT
        // wording in the message, but it is reported as Unknown.
        val isGattFailure = exception is e3.c_2
        val gattStatus = when (exception) {
            is e3.c_2 -> exception.d
            is e3.b_2 -> exception.e
            else -> null
        }
        val detail =
            buildString {
                when {
                    exception is e3.e_2 ->
                        append("连接超时（20s 内未建立 BLE 连接）")
                    isGattFailure || exception is e3.b_2 ->
                        append("GATT 连接失败（GATT status=$gattStatus）")
                    else ->
                        append(exception?.c ?: "连接失败")
                }
                // The numeric code is appended only when an exception exists. A null exception
                // yields just the fallback text.
                if (exception != null) {
                    append("[FastBLE code=${exception.b}]")
                }
            }
        val error =
            when {
                exception is e3.e_2 -> BleConnectError.Timeout
                isGattFailure -> BleConnectError.GattFailed
                else -> BleConnectError.Unknown
            }
        GlobalLogger.INSTANCE.e(
            "connection",
            "[ble] onConnectFail: type=${exception?.let { it::class.simpleName }}, " +
                "code=${exception?.b}, gattStatus=$gattStatus, desc=${exception?.c}",
            null,
        )
        // This completion is also handed to the success path, the MTU callback and onDisConnected,
        // so every report goes through resumeOnce.
        BleConnectionManager.resumeOnce(
            scope = scope,
            completion = completion,
            result =
                ResultFactory.create(
                    code = error,
                    throwable = Exception(detail),
                    gattStatus = gattStatus,
                ),
        )
    }

    /** 连接成功后查找目标服务与写入特征、提升连接优先级并请求 MTU。 */
    @SuppressLint("MissingPermission")
    override fun onConnectSuccess(
        device: BleDevice,
        gatt: BluetoothGatt,
        status: Int,
    ) {
        if (!device.n) {
            device.a()
        }
        GlobalLogger.INSTANCE.d("connection", "[ble] onConnectSuccess: mac=${device.k}, status=$status")
        // Device and GATT are stored before the service checks, so they stay set even when a check
        // below fails.
        manager.bleDevice = device
        manager.bluetoothGatt = gatt

        val service =
            gatt.getService(UUID.fromString("e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1"))
        if (service == null) {
            GlobalLogger.INSTANCE.e(
                "connection",
                "[ble] 未找到目标服务: e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1",
                null,
            )
            manager.bleManager.c(device)
            BleConnectionManager.resumeOnce(
                scope = scope,
                completion = completion,
                result =
                    ResultFactory.create(
                        code = BleConnectError.ServiceNotFound,
                    ),
            )
            return
        }

        val writeChar =
            service.getCharacteristic(UUID.fromString("e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1"))
        if (writeChar == null) {
            GlobalLogger.INSTANCE.e(
                "connection",
                "[ble] 未找到写入特征: e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1",
                null,
            )
            manager.bleManager.c(device)
            BleConnectionManager.resumeOnce(
                scope = scope,
                completion = completion,
                result =
                    ResultFactory.create(
                        code = BleConnectError.CharacteristicNotFound,
                    ),
            )
            return
        }

        manager.gattWriteCharacteristic = writeChar
        // 0x08 and 0x04 are the Android PROPERTY_WRITE and PROPERTY_WRITE_NO_RESPONSE bits. For
        // example, properties=12 logs both as true.
        val props = writeChar.properties
        GlobalLogger.INSTANCE.d(
            "connection",
            "[ble] 写入特征属性 properties=$props write=${(props and 0x08) != 0} writeNoResponse=${(props and 0x04) != 0}",
        )

        // 1 is CONNECTION_PRIORITY_HIGH. A failed request is only logged, and the MTU request
        // still follows.
        val priorityResult = runCatching { gatt.requestConnectionPriority(1) }
        priorityResult
            .onSuccess { granted ->
                GlobalLogger.INSTANCE.d("connection", "[ble] requestConnectionPriority(HIGH)=$granted")
            }.onFailure {
                GlobalLogger.INSTANCE.w(
                    "connection",
                    "[ble] requestConnectionPriority failed: ${it.message}",
                )
            }

        GlobalLogger.INSTANCE.d("connection", "[ble] 请求 MTU=247")
        // This callback gets the same completion, so the MTU outcome resumes the waiting caller.
        val mtuCallback = ConnectGattCallback(manager, device, scope, completion)
        val bleBluetooth = manager.bleManager.d.D(device)
        if (bleBluetooth == null) {
            // With no connected BleBluetooth, failure is reported directly and no timeout message
            // is armed.
            mtuCallback.onSetMTUFailure(e3.d_2("This device is not connected!"))
        } else {
            // 设置超时消息后发起 MTU 请求，请求未能发出时立即回报失败
            val connector = X4.g_2(8)
            val mtuGatt = bleBluetooth.j
            val handler: Handler = O8.e_2(connector, Looper.getMainLooper(), 4)
            connector.e = handler
            // This clears any earlier message 97 before a new one is armed, so an old timeout
            // cannot fire against this request.
            handler.removeMessages(97)
            mtuCallback.setHandler(handler)
            // The callback is attached before requestMtu, so a result arriving right away still
            // finds it.
            synchronized(bleBluetooth) {
                bleBluetooth.b = mtuCallback
            }
            handler.sendMessageDelayed(handler.obtainMessage(97, mtuCallback), a3.a_2.a.g)
            // If the request cannot be sent, the pending timeout is dropped first so it does not
            // fire after this failure report.
            if (!mtuGatt.requestMtu(247)) {
                handler.removeMessages(97)
                mtuCallback.onSetMTUFailure(e3.d_2("gatt requestMtu fail"))
            }
        }
    }

    /** 连接断开后通知调用方，再清理设备状态并断开。 */
    override fun onDisConnected(
        isActiveDisConnected: Boolean,
        device: BleDevice,
        gatt: BluetoothGatt,
        status: Int,
    ) {
        GlobalLogger.INSTANCE.d(
            "connection",
            "[ble] onDisConnected: isActive=$isActiveDisConnected, status=$status",
        )
        // The caller is resumed before device state is cleared and disconnect runs.
        BleConnectionManager.resumeOnce(
            scope = scope,
            completion = completion,
            result = ResultFactory.create(BleConnectError.Disconnected),
        )
        manager.clearDeviceState()
        manager.disconnect(isActiveDisConnected, null)
    }
}
