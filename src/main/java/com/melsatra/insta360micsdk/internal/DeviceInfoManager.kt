package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 设备信息管理类，管理应用所有设备信息的更新与分发。
 */
class DeviceInfoManager(
    deviceInfo: DeviceInfo,
    private val transport: AccessoryManager,
    private val scope: CoroutineScope,
) {
    internal val deviceInfoStore = TrcDeviceInfo(
        isDiscovered = true,
        type = deviceInfo.deviceType,
        deviceInfo = deviceInfo,
        scope = scope
    )

    /**
     * Throttles only the debug logging per command value; every notification is still processed.
     */
    private val pendingNotifications = RateLimiter()

    init {
        // device observation callback
        transport.connection.addListener { event: DeviceEvent ->
            val notify = event as Notification
            val shouldLog = pendingNotifications.shouldDeliver(notify.command.value)
            val notifyCmd = NotifyCommandParser.parse(notify.command.value)
            if (shouldLog) {
                logDebug(
                    tag = "ACCESSORY_SDK",
                    message = "DeviceInfoManager Notify 收到设备上报 cmd=${notifyCmd.name}, size=${notify.frame.payload.size}"
                )
            }
            val payload = notify.frame.payload
            // PB OTA results are handled before the length check because they need only one byte.
            if (notifyCmd == PbOtaNotifyCommands.PB_OTA) {
                handlePbOtaResult(payload)
                return@addListener
            }
            // All remaining notify types need at least 5 payload bytes; shorter frames are dropped
            // without dispatch.
            if (payload.size < 5) {
                logDebug(
                    tag = "ACCESSORY_SDK",
                    message = "Notify TrcNotifyBattery payload too short: ${payload.size}"
                )
                return@addListener
            }
            val notifyMap: Map<CommonDeviceInfoAttributesGet<*>, Any> = when (notifyCmd) {
                BatteryNotifyCommands.BATTERY -> {
                    val batteryInfo: BatteryInfo =
                        DeviceInfoParser.parse(
                            payload,
                            ParseContext(
                                success = true,
                                errorCode = notify.command.value
                            )
                        )
                    logDebug(
                        tag = "ACCESSORY_SDK",
                        message = "Notify TrcNotifyBattery: batteryInfo = $batteryInfo"
                    )
                    mapOf(DeviceInfoAttributeKey(DeviceInfoCategory.BATTERY_INFO) to batteryInfo)
                }
                StorageNotifyCommands.STORAGE -> {
                    val storageInfo: StorageInfo =
                        MeetingFileParser.parse(
                            payload,
                            ParseContext(
                                success = true,
                                errorCode = notify.command.value
                            )
                        )
                    logDebug(
                        tag = "ACCESSORY_SDK",
                        message = "Notify TrcNotifyStorage: storageInfo = $storageInfo"
                    )
                    mapOf(DeviceInfoAttributeKey(DeviceInfoCategory.MEMORY_INFO) to storageInfo)
                }
                SubDeviceNotifyCommands.SUB_DEVICE -> {
                    val deviceInfo: DeviceInfo =
                        DeviceInfo.parse(
                            payload,
                            ParseContext(
                                success = true,
                                errorCode = notify.command.value
                            )
                        )
                    logDebug(
                        tag = "ACCESSORY_SDK",
                        message = "Notify TrcNotifySubDeviceInfo: deviceInfo = $deviceInfo"
                    )
                    mapOf(DeviceInfoAttributeKey(DeviceInfoCategory.DEVICE_INFO) to deviceInfo)
                }
                DeviceAttributeNotifyCommands.ATTRIBUTE -> {
                    val attributeInfoResponse = DeviceAttributeInfoParser.parse(
                        payload,
                        ParseContext(
                            success = true,
                            errorCode = notify.command.value
                        )
                    )
                    val attributeList: List<DeviceAttribute> = AttributeGrouper.group(attributeInfoResponse)
                    // An empty grouping dispatches nothing, so listeners get no empty update.
                    if (attributeList.isEmpty()) {
                        logDebug(
                            tag = "ACCESSORY_SDK",
                            message = "Notify TrcNotifyDeviceAttribute payload attirbuteList.isEmpty attributeInfoResponse: $attributeInfoResponse"
                        )
                        return@addListener
                    }
                    val validMap = HashMap<CommonDeviceInfoAttributesGet<*>, Any>()
                    for (attr in attributeList) {
                        val key = DeviceAttributeFactory.attributeFor(attr.getAttribute())
                        // Attributes without a known key are skipped.
                        if (key != null) {
                            // Each attribute is wrapped in a single-element list; a later
                            // attribute with the same key replaces an earlier one.
                            validMap[key] = listOf(attr)
                        }
                    }
                    if (attributeList.isEmpty()) {
                        logDebug(
                            tag = "ACCESSORY_SDK",
                            message = "Notify TrcNotifyDeviceAttribute payload attirbuteList.isEmpty attributeInfoResponse: $attributeInfoResponse"
                        )
                        return@addListener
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
                    // Unhandled commands still dispatch an empty map to the store.
                    emptyMap()
                }
            }
            deviceInfoStore.dispatchDeviceUpdates(notifyMap, NotifySource.NOTIFY)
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
        // The first byte is read as unsigned 0 to 255; unrecognised codes map to UNKNOWN.
        val statusCode: PbOtaStatus = PbOtaStatus.parse(payload[0].toInt() and 0xff) ?: PbOtaStatus.UNKNOWN
        logDebug(
            tag = "ACCESSORY_SDK",
            message = "Notify TrcNotifyPbOtaResult: statusCode = $statusCode"
        )
        // OTA status is forwarded only when the stored attributes are TX; RX or absent attributes
        // are skipped.
        val deviceAttribute = (deviceInfoStore.deviceAttribute as? TxDeviceAttributes)?.deviceAttributes
        if (deviceAttribute == null) {
            logDebug(
                tag = "ACCESSORY_SDK",
                message = "Notify TrcNotifyPbOtaResult 跳过：非 TX 设备"
            )
            return
        }
        deviceAttribute.deviceType.onPbOtaStatus(statusCode)
    }

    /**
     * Runs on the manager's scope; the callback may be invoked off the caller's thread.
     */
    fun requestGeneralInfo(
        rawCommand: Int,
        payload: ByteArray,
        callback: (GeneralInfoResponse?, Int) -> Unit
    ) {
        scope.launch {
            val result = runCatching {
                GeneralInfoRequest.sendRawCommand(
                    transport = transport,
                    rawCommand = rawCommand,
                    payload = payload
                ) as GeneralInfoResponse
            }
            // Failures, including a response that is not GeneralInfoResponse, are logged and
            // reported as a null result.
            result.exceptionOrNull()?.let { error ->
                logDebug(
                    tag = "DeviceInfoManager",
                    message = "get commendGeneral info error: ${error.message}"
                )
            }
            // The second argument is always 0, whether or not the request succeeded.
            callback(result.getOrNull(), 0)
        }
    }
}
