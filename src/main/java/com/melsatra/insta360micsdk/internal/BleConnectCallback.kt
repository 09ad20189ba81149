/*
 * Bridges FastBLE connection events to one suspended connect call by resolving `completion`
 * through `BindingSource.resumeOnce` with the shared `scope` flag. A failed connect is turned into
 * a `BleConnectError`, a message and an optional GATT status. A successful link is stored on
 * `manager` and then checked for the target service and write characteristic. When both are found,
 * the callback does not resume the call itself: it requests MTU 247 and hands the same flag and
 * continuation to `ConnectGattCallback`. A later disconnect resolves the call as `Disconnected`
 * and then clears the manager's device state.
 */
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
internal class BleConnectCallback(
    private val manager: BindingSource,
    private val scope: kotlin.jvm.internal.Ref.BooleanRef,
    private val completion: kotlinx.coroutines.CancellableContinuation<ConnectResult>,
) : com.clj.fastble.callback.BleGattCallback() {
    /** 开始连接时记录日志。 */
    override fun onStartConnect() {
        GlobalLogger.INSTANCE.d("connection", "[ble] onStartConnect")
    }

    /** 连接失败时映射为统一结果并回传。 */
    override fun onConnectFail(
        device: BleDevice?,
        exception: com.clj.fastble.exception.BleException?,
    ) {
        // Only com.clj.fastble.exception.GattException maps to GattFailed. com.clj.fastble.exception.ConnectException also carries a GATT status and gets the GATT
        // wording in the message, but it is reported as Unknown.
        val isGattFailure = exception is com.clj.fastble.exception.GattException
        // Only the two GATT-aware exception types supply a status; a `TimeoutException` or a null
        // exception leaves it null.
        val gattStatus = when (exception) {
            is com.clj.fastble.exception.GattException -> exception.gattStatus
            is com.clj.fastble.exception.ConnectException -> exception.gattStatus
            else -> null
        }
        // For example, a `ConnectException` with gattStatus 8 yields "GATT 连接失败（GATT
        // status=8）[FastBLE code=…]", while a null exception yields just "连接失败" with no code
        // suffix.
        val detail =
            buildString {
                when {
                    exception is com.clj.fastble.exception.TimeoutException ->
                        append("连接超时（20s 内未建立 BLE 连接）")
                    isGattFailure || exception is com.clj.fastble.exception.ConnectException ->
                        append("GATT 连接失败（GATT status=$gattStatus）")
                    else ->
                        append(exception?.description ?: "连接失败")
                }
                if (exception != null) {
                    append("[FastBLE code=${exception.code}]")
                }
            }
        // Timeout is checked first, so the error category and the message wording agree for
        // timeouts.
        val error =
            when {
                exception is com.clj.fastble.exception.TimeoutException -> BleConnectError.Timeout
                isGattFailure -> BleConnectError.GattFailed
                else -> BleConnectError.Unknown
            }
        GlobalLogger.INSTANCE.e(
            "connection",
            "[ble] onConnectFail: type=${exception?.let { it::class.simpleName }}, " +
                "code=${exception?.code}, gattStatus=$gattStatus, desc=${exception?.description}",
            null,
        )
        // The failure carries the category, the built message wrapped in an Exception, and the
        // GATT status (null when no status was available).
        BindingSource.resumeOnce(
            resumed = scope,
            continuation = completion,
            result =
                ResultFactory.failure(
                    error,
                    Exception(detail),
                    gattStatus,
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
        if (!device.parsed) {
            device.parse()
        }
        GlobalLogger.INSTANCE.d("connection", "[ble] onConnectSuccess: mac=${device.mac}, status=$status")
        // Device and gatt are stored before the service lookup, so they are already set when the
        // failure branches below call disconnect.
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
            // The link is dropped before the caller is resumed, and the return stops any
            // characteristic lookup on a device without the service.
            manager.bleManager.disconnect(device)
            BindingSource.resumeOnce(
                resumed = scope,
                continuation = completion,
                result =
                    ResultFactory.failure(
                        BleConnectError.ServiceNotFound, null, null,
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
            manager.bleManager.disconnect(device)
            BindingSource.resumeOnce(
                resumed = scope,
                continuation = completion,
                result =
                    ResultFactory.failure(
                        BleConnectError.CharacteristicNotFound, null, null,
                    ),
            )
            return
        }

        // The write characteristic is kept on the manager only after both UUID lookups succeed.
        manager.gattWriteCharacteristic = writeChar
        val props = writeChar.properties
        // Bit 0x08 is the write property and 0x04 is write-without-response; for example, props=12
        // logs both as true.
        GlobalLogger.INSTANCE.d(
            "connection",
            "[ble] 写入特征属性 properties=$props write=${(props and 0x08) != 0} writeNoResponse=${(props and 0x04) != 0}",
        )

        // Priority 1 is the high connection priority; runCatching makes a throwing call only log a
        // warning, so the MTU request still goes out.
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
        // No success is resumed here; the continuation stays suspended until the MTU callback
        // resolves it.
        val mtuCallback = ConnectGattCallback(manager, device, scope, completion)
        // The MTU request arms its own timeout; with no connected link the failure comes back at once.
        manager.bleManager.setMtu(device, 247, mtuCallback)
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
        // The caller is resolved before the cleanup runs, and `isActiveDisConnected` is passed
        // through as the manual flag with no reason text.
        BindingSource.resumeOnce(
            resumed = scope,
            continuation = completion,
            result = ResultFactory.failure(BleConnectError.Disconnected, null, null),
        )
        manager.clearDeviceState()
        manager.disconnect(isActiveDisConnected, null)
    }
}
