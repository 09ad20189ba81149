package com.melsatra.insta360micsdk.internal

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.pm.PackageManager
import android.os.SystemClock
import com.clj.fastble.BleManager
import com.clj.fastble.bluetooth.Radio
import com.clj.fastble.data.BleAdvertisement
import com.clj.fastble.data.BleDevice
import com.clj.fastble.device.StandInMicrophone
import com.melsatra.accessory.transport.ble.BlePlatformEnv
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * Joins the stand-in microphone to the app through Robolectric's Bluetooth shadows: its
 * advertisement reaches the LE scan callbacks, a GATT client to its address finds its service
 * (write e49a25e0, notify e49a25e1), writes reach the microphone and its answers come back as
 * characteristic notifications.
 */
class MicRadio(val mic: StandInMicrophone = StandInMicrophone(), val kind: Int = 1) : Radio {
    var connects = 0
        private set

    fun install(app: Application): MicRadio {
        BlePlatformEnv.appContext = app
        BleManager.radio = this
        // Each test has its own Android environment: the app-wide BLE singletons start over.
        BleManager.instance.context = null
        // The SDK's BLE manager is one per process: drop the scan, link and devices of the test before.
        SessionClientFactory.getInstance().isInitialized = false
        kotlinx.coroutines.runBlocking { SessionClientFactory.getInstance().resetBle() }
        ble.scan.BleScanner.manager.scanState = com.clj.fastble.data.BleScanState.STATE_IDLE
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        return this
    }

    /** Hands the microphone's advertisement to every running LE scan; false when none runs. */
    fun advertise(): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val callbacks = shadowOf(adapter.bluetoothLeScanner).scanCallbacks
        val record = ScanRecord.parseFromBytes(advertisement())
        val result = ScanResult(adapter.getRemoteDevice(mic.address), record, -48, SystemClock.elapsedRealtimeNanos())
        for (callback in callbacks) callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
        return callbacks.isNotEmpty()
    }

    private fun advertisement(): ByteArray {
        val name = mic.name.toByteArray()
        val data = BleAdvertisement(kind, 3, mic.serialNumber).toBytes()
        val id = BleAdvertisement.MANUFACTURER_ID
        return byteArrayOf(2, 0x01, 0x06) +
            byteArrayOf((name.size + 1).toByte(), 0x09) + name +
            byteArrayOf(3, 0x03, 0x80.toByte(), 0xBE.toByte()) +
            byteArrayOf((data.size + 3).toByte(), 0xFF.toByte(), (id and 0xFF).toByte(), (id shr 8).toByte()) + data
    }

    override fun onConnecting(gatt: BluetoothGatt, device: BleDevice) {
        // Only the mic's own address answers: a link to another address never comes up, as on a device.
        if (device.device.address != mic.address) return
        connects++
        val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val write = BluetoothGattCharacteristic(
            WRITE,
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_WRITE,
        )
        val notify = BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
        notify.addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
        val shadow = shadowOf(gatt)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(notify)
        mic.toPhone = { bytes ->
            notify.value = bytes
            shadow.gattCallback.onCharacteristicChanged(gatt, notify, bytes)
        }
        gatt.connect()
    }

    override fun onWrite(gatt: BluetoothGatt, value: ByteArray) = mic.receive(value)

    override fun onClosed(gatt: BluetoothGatt) {
        mic.toPhone = {}
    }

    companion object {
        val SERVICE: UUID = UUID.fromString("e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1")
        val WRITE: UUID = UUID.fromString("e49a25e0-f69a-11e8-8eb2-f2801f1b9fd1")
        val NOTIFY: UUID = UUID.fromString("e49a25e1-f69a-11e8-8eb2-f2801f1b9fd1")
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
