package com.melsatra.insta360micsdk.internal

import com.clj.fastble.device.StandInMicrophone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Device info stream: notifications of the stand-in microphone land in the device store (battery, storage, attributes, sub-devices). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceInfoManagerTest {

    private class SeamTransport(val device: StandInMicrophone, override val config: FrameContext) : BLETransport {
        override val external = false
        override val state: StateFlow<TransportState?> = MutableStateFlow(null)
        private val out = MutableSharedFlow<Frame>(extraBufferCapacity = 64)
        override val frames: Flow<Frame> = out
        private val codec = PacketCodec()
        private var rest = ByteArray(0)

        init {
            device.toPhone = { bytes ->
                val decoded = codec.decode(rest + bytes, config)
                rest = decoded.second as ByteArray
                @Suppress("UNCHECKED_CAST")
                for (f in decoded.first as List<Frame>) check(out.tryEmit(f))
            }
        }

        suspend fun ready() = out.subscriptionCount.first { it > 0 }
        override suspend fun connect() {}
        override suspend fun write(bytes: ByteArray) = device.receive(bytes)
        override suspend fun close() {}
    }

    private fun fixed(text: String, size: Int) = StringReader2.writeFixedBytes(text, size)

    private suspend fun waitFor(what: String, done: () -> Boolean) =
        withTimeout(5000) { while (!done()) delay(10) }

    @Test
    fun notificationsUpdateBatteryStorageAttributesAndSubDevices() = runBlocking {
        val device = StandInMicrophone()
        val transport = SeamTransport(device, FrameContext(247, 1000))
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val manager = DeviceInfoManager(DeviceInfo("TX-Mic", "1.0.0", "SN-TX"), BindChannel(ProtocolClient(transport)), scope)
        transport.ready()
        val store = manager.deviceInfoStore
        assertTrue(store.deviceAttribute is TxDeviceAttributes)

        // battery: type, SN, level 87, THICK battery (0), adapter power (1)
        device.pushNotify(BatteryNotifyCommand.code, fixed("TX-Mic", 16) + fixed("SN-TX", 16) + byteArrayOf(87, 0, 1))
        waitFor("battery") { (store.batteryInfo.value as TrcBatteryInfo).batteryLevel == 87 }
        assertEquals(PowerType.ADAPTER, (store.batteryInfo.value as TrcBatteryInfo).powerType)

        // common attribute of the TX: recording, muted, gain 9, sound effect OFF/NORMAL
        val attr = fixed("TX-Mic", 16) + fixed("SN-TX", 16) +
            ByteReader.shortToBytes(CommandType.TX_COMMON_ATTRIBUTE.code.toShort(), ByteOrder2.LITTLE) + byteArrayOf(1, 1, 9, 0, 0, 0)
        device.pushNotify(DeviceAttributeNotifyCommand.code, attr)
        val tx = (store.deviceAttribute as TxDeviceAttributes).deviceAttributes
        waitFor("attributes") { (tx.commonAttributes.value as TxDeviceTxCommonAttribute).txGain == 9.toByte() }
        val common = tx.commonAttributes.value as TxDeviceTxCommonAttribute
        assertTrue(common.recordStatus.recording && common.recordStatus.mute)
        waitFor("summary") { store.attributeSummaryState.value.let { it is RecordStatus && it.recording } }

        // a sub-device joins: the store gets a TrcDeviceInfo for it and a change record
        val sub = byteArrayOf(2) + fixed("TX", 16) + fixed("0.9", 16) + fixed("SN-SUB", 16)
        device.pushNotify(SubDeviceInfoNotifyCommand.code, fixed("TX-Mic", 16) + fixed("1.0.1", 16) + fixed("SN-TX", 16) + byteArrayOf(1) + sub)
        waitFor("sub-device") { (store.lastDeviceChangeInfo.value as TRCDeviceChangeInfo).onlineNewDevices.isNotEmpty() }
        assertEquals("SN-SUB", store.subDevices.single().deviceInfo.serialNumber)
        assertEquals(listOf("SN-SUB"), (store.lastDeviceChangeInfo.value as TRCDeviceChangeInfo).onlineNewDevices)
        scope.cancel()
    }

    @Test
    fun anRxTimeCodeStatusNotificationLandsInTheReceiverStore() = runBlocking {
        val device = StandInMicrophone()
        val transport = SeamTransport(device, FrameContext(247, 1000))
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val manager = DeviceInfoManager(DeviceInfo("RX-Mic", "1.0.0", "SN-RX"), BindChannel(ProtocolClient(transport)), scope)
        transport.ready()
        val rx = (manager.deviceInfoStore.deviceAttribute as RxDeviceAttributes).deviceAttributes

        val status = ByteArray(CommandType.RX_TIME_CODE_STATUS.dataSize()) { 1 }
        device.pushNotify(DeviceAttributeNotifyCommand.code, fixed("RX-Mic", 16) + fixed("SN-RX", 16) +
            ByteReader.shortToBytes(CommandType.RX_TIME_CODE_STATUS.code.toShort(), ByteOrder2.LITTLE) + status)
        val expected = RxTimeCodeStatusParser.parseRxTimeCodeStatus(status, ParseContext(1, DeviceAttributeNotifyCommand.code))
        waitFor("time code status") { rx.timeCodeStatus.value == expected }
        scope.cancel()
    }
}
