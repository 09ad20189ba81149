/*
 * Listens for notifications from the bound device connection, turns each one into a map of device
 * attributes, and hands that map with the shared deviceInfoStore to DeviceInfoDispatcher. The
 * listener is registered once in init. It classifies each notification by its index and parses the
 * payload with the parser for that command. OTA result notifications take a separate path that
 * writes the status into the store's attributes. requestGeneralInfo sends a raw command on the
 * same transport inside the given scope and reports the reply through a callback.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 设备信息管理类，管理应用所有设备信息的更新与分发。
 */
class DeviceInfoManager(
    deviceInfo: DeviceInfo,
    @JvmField val transport: BindChannel,
    @JvmField val scope: CoroutineScope,
) {
    /**
     * Kotlin initialises properties in declaration order, so this store and the limiter below
     * exist before the init block registers the listener that updates them.
     */
    @JvmField val deviceInfoStore = TrcDeviceInfo(
        true,
        deviceInfo.deviceType,
        deviceInfo,
        scope
    )

    /**
     * Decides per notification index whether the debug lines are written, to keep frequent
     * notifications from flooding the log; parsing and dispatch happen either way.
     */
    private val notifyLogLimiter = RateLimiter()

    init {
        // device observation callback
        transport.connection.addNotifyListener { notify: IndexedEntry ->
            val shouldLog = notifyLogLimiter.shouldDeliver(notify.index)
            val notifyCmd = NotifyCommandParser.parse(notify.index)
            if (shouldLog) {
                logDebug(
                    tag = "ACCESSORY_SDK",
                    message = "DeviceInfoManager Notify 收到设备上报 cmd=${notifyCmd.name}, size=${notify.frame.data.size}"
                )
            }
            val payload = notify.frame.data
            // OTA results are routed before the length check below, so a one-byte payload is
            // enough for them.
            if (notifyCmd == PbOtaResultNotifyCommand) {
                handlePbOtaResult(payload)
                return@addNotifyListener
            }
            // Every other command, unhandled ones included, needs at least 5 payload bytes; a
            // shorter payload returns without dispatching anything.
            if (payload.size < 5) {
                logDebug(
                    tag = "ACCESSORY_SDK",
                    message = "Notify TrcNotifyBattery payload too short: ${payload.size}"
                )
                return@addNotifyListener
            }
            val notifyMap: Map<DeviceAttributeOption, Any> = when (notifyCmd) {
                BatteryNotifyCommand -> {
                    val batteryInfo: BatteryInfo2 =
                        DeviceInfoParser.parse(
                            payload,
                            ParseContext(1, notify.index)
                        )
                    logDebug(
                        tag = "ACCESSORY_SDK",
                        message = "Notify TrcNotifyBattery: batteryInfo = $batteryInfo"
                    )
                    mapOf(CommonDeviceInfoAttributesGet(CommonDeviceInfoAttribute.BATTERY_INFO) to batteryInfo)
                }
                StorageNotifyCommand -> {
                    val storageInfo: StorageInfo2 =
                        MeetingFileParser.parseMeetingFile(
                            payload,
                            ParseContext(1, notify.index)
                        )
                    logDebug(
                        tag = "ACCESSORY_SDK",
                        message = "Notify TrcNotifyStorage: storageInfo = $storageInfo"
                    )
                    mapOf(CommonDeviceInfoAttributesGet(CommonDeviceInfoAttribute.STORAGE_INFO) to storageInfo)
                }
                SubDeviceInfoNotifyCommand -> {
                    val deviceInfo: DeviceInfo =
                        DeviceListParser.parse(
                            payload,
                            ParseContext(1, notify.index)
                        )
                    logDebug(
                        tag = "ACCESSORY_SDK",
                        message = "Notify TrcNotifySubDeviceInfo: deviceInfo = $deviceInfo"
                    )
                    mapOf(CommonDeviceInfoAttributesGet(CommonDeviceInfoAttribute.DEVICE_INFO) to deviceInfo)
                }
                DeviceAttributeNotifyCommand -> {
                    val attributeInfoResponse = DeviceAttributeInfoParser.parse(
                        payload,
                        ParseContext(1, notify.index)
                    )
                    // The grouper's result is cast unchecked to a list of SettingRequest.
                    val attributeList: List<SettingRequest> = AttributeGrouper.group(attributeInfoResponse) as List<SettingRequest>
                    if (attributeList.isEmpty()) {
                        logDebug(
                            tag = "ACCESSORY_SDK",
                            message = "Notify TrcNotifyDeviceAttribute payload attirbuteList.isEmpty attributeInfoResponse: $attributeInfoResponse"
                        )
                        return@addNotifyListener
                    }
                    val validMap = HashMap<DeviceAttributeOption, Any>()
                    // Attributes for which the factory returns no key are skipped. A later
                    // attribute with the same key replaces an earlier one, and each value is a
                    // single-element list holding the request.
                    for (attr in attributeList) {
                        val key = DeviceAttributeFactory.attributeFor(attr.getAttribute())
                        if (key != null) {
                            validMap[key] = listOf(attr)
                        }
                    }
                    // Returns without dispatching if none of the grouped attributes maps to a key.
                    if (validMap.isEmpty()) {
                        logDebug(
                            tag = "ACCESSORY_SDK",
                            message = "Notify TrcNotifyDeviceAttribute payload attirbuteList.isEmpty attributeInfoResponse: $attributeInfoResponse"
                        )
                        return@addNotifyListener
                    }
                    validMap.toMap()
                }
                else -> {
                    if (shouldLog) {
                        logDebug(
                            tag = "ACCESSORY_SDK",
                            message = "Notify Unhandled notify: ${notifyCmd.name}"
                        )
                    }
                    // Unknown commands still reach the dispatch below, with an empty map.
                    emptyMap()
                }
            }
            DeviceInfoDispatcher.dispatchDeviceUpdates(deviceInfoStore, notifyMap)
        }
    }

    private fun handlePbOtaResult(payload: ByteArray) {
        if (payload.isEmpty()) {
            logDebug(
                tag = "ACCESSORY_SDK",
                message = "Notify TrcNotifyPbOtaResult payload empty"
            )
            return
        }
        // Masking with 0xff reads the first byte as unsigned, so byte 0xC8 becomes 200 rather than
        // -56. A code that parse does not recognise becomes UNKNOWN.
        val statusCode: PbOtaStatus = PbOtaStatus.parse(payload[0].toInt() and 0xff) ?: PbOtaStatus.UNKNOWN
        logDebug(
            tag = "ACCESSORY_SDK",
            message = "Notify TrcNotifyPbOtaResult: statusCode = $statusCode"
        )
        // Only a store whose deviceAttribute is TxDeviceAttributes can take the status. For any
        // other device type the status is logged and dropped.
        val deviceAttribute = (deviceInfoStore.deviceAttribute as? TxDeviceAttributes)?.deviceAttributes
        if (deviceAttribute == null) {
            logDebug(
                tag = "ACCESSORY_SDK",
                message = "Notify TrcNotifyPbOtaResult 跳过：非 TX 设备"
            )
            return
        }
        deviceAttribute.deviceType.setValue(statusCode)
    }

    fun requestGeneralInfo(
        rawCommand: Int,
        payload: ByteArray,
        callback: (GeneralInfoResponse?, Int) -> Unit
    ) {
        // The call returns immediately, and the command and callback run later in the coroutine
        // launched on scope.
        scope.launch {
            // runCatching captures both a failed send and a ClassCastException when the reply is
            // not a GeneralInfoResponse.
            val result = runCatching {
                sendRawCommand(
                    channel = transport,
                    cmd = rawCommand,
                    data = payload
                ) as GeneralInfoResponse
            }
            result.exceptionOrNull()?.let { error ->
                logDebug(
                    tag = "DeviceInfoManager",
                    message = "get commendGeneral info error: ${error.message}"
                )
            }
            // The callback runs once on every path: with null when the send or cast failed, and
            // always with 0 as the second argument.
            callback(result.getOrNull(), 0)
        }
    }
}
