/*
 * Applies device notifications to a TrcDeviceInfo tree. dispatchDeviceUpdates walks a map of
 * attribute options to decoded values. It writes battery, storage and device-identity results into
 * the root device and its matching sub-devices, and passes RX/TX setting lists to
 * applyAttributeUpdates. That method sends each setting to the devices DeviceFilter picks for its
 * owner and updates their TX or RX attribute holders. Sub-devices are matched by serial number, so
 * the DEVICE_INFO branch, which rebuilds device.subDevices, decides which children later battery
 * and storage updates can reach.
 */
package com.melsatra.insta360micsdk.internal

object DeviceInfoDispatcher {

    fun dispatchDeviceUpdates(
        device: TrcDeviceInfo,
        updates: Map<DeviceAttributeOption, Any>,
    ) {
        // Entries are handled in the map's iteration order. A value whose runtime type is not the
        // class a branch expects is skipped without error.
        for ((option, value) in updates) {
            // Options of any type other than the three checked here match no branch and are
            // ignored.
            when (option) {
                is CommonDeviceInfoAttributesGet -> {
                    // Only BATTERY_INFO, STORAGE_INFO and DEVICE_INFO are acted on. Other common
                    // attributes fall into the empty else.
                    when (option.option) {
                        CommonDeviceInfoAttribute.BATTERY_INFO -> {
                            if (value is BatteryInfo2) {
                                val batteryLevel = value.batteryLevel
                                val powerType = value.powerType
                                logTagged(
                                    "TRCDeviceInfo+update",
                                    "[${NotifySource.NOTIFY}] BATTERY_INFO → level=$batteryLevel power=$powerType"
                                )
                                device.batteryInfo.setValue(TrcBatteryInfo(batteryLevel, value.batteryType, powerType))
                                // Only sub-devices already in device.subDevices are updated. A
                                // battery entry whose serial matches none of them is dropped, and
                                // a sub-device with no entry keeps its previous battery value.
                                for (subDevice in device.subDevices) {
                                    // find returns the first match, so if a serial number appears
                                    // twice in value.subDevices, only the first entry is used.
                                    val subBattery = value.subDevices.find { it.serialNumber == subDevice.deviceInfo.serialNumber }
                                    if (subBattery != null) {
                                        subDevice.batteryInfo.setValue(TrcBatteryInfo(
                                            subBattery.batteryLevel,
                                            subBattery.batteryType,
                                            subBattery.powerType
                                        ))
                                    }
                                }
                            }
                        }
                        CommonDeviceInfoAttribute.STORAGE_INFO -> {
                            if (value is StorageInfo2) {
                                // These strings exist only for the log line. The stored values
                                // below stay numeric.
                                val freeSpaceMB = value.freeSpace.toString()
                                val totalSpaceMB = value.totalSpace.toString()
                                val freeRecordTimeS = value.freeRecordTime.toString()
                                logTagged(
                                    "TRCDeviceInfo+update",
                                    "[${NotifySource.NOTIFY}] MEMORY_INFO → free=${freeSpaceMB}MB total=${totalSpaceMB}MB freeRecTime=${freeRecordTimeS}s"
                                )
                                // The root's storage fields are passed through as they are. The
                                // sub-device fields below go through toInt() instead.
                                device.storageInfo.setValue(StorageInfo3(
                                    value.freeSpace,
                                    value.totalSpace,
                                    value.freeRecordTime,
                                    value.currentRecordTime,
                                    value.totalRecordTime,
                                ))
                                // Same matching rule as for battery: only known sub-devices with a
                                // matching serial get new storage values.
                                for (subDevice in device.subDevices) {
                                    val subStorage = value.subDevices.find { it.serialNumber == subDevice.deviceInfo.serialNumber }
                                    if (subStorage != null) {
                                        subDevice.storageInfo.setValue(StorageInfo3(
                                            subStorage.freeSpace.toInt(),
                                            subStorage.totalSpace.toInt(),
                                            subStorage.freeRecordTime.toInt(),
                                            subStorage.currentRecordTime.toInt(),
                                            subStorage.totalRecordTime.toInt(),
                                        ))
                                    }
                                }
                            }
                        }
                        CommonDeviceInfoAttribute.DEVICE_INFO -> {
                            if (value is DeviceInfo) {
                                // The old serial set must be read from device.deviceInfo before it
                                // is overwritten. If it were read after the assignment, both sets
                                // would be equal and no change would be reported.
                                val oldSerialNumbers = device.deviceInfo.subDevices
                                    .map { it.serialNumber }
                                    .toSet()
                                val newSerialNumbers = value.subDevices
                                    .map { it.serialNumber }
                                    .toSet()
                                device.deviceInfo = value
                                // The map reads the old device.subDevices, because the assignment
                                // happens only after the map finishes. A serial that is still
                                // present keeps its existing TrcDeviceInfo object and state. A new
                                // serial gets a fresh one named "TX" plus the channel (channel 2
                                // gives "TX2"), built with false and the parent's scope. Vanished
                                // serials drop out, and the new order follows value.subDevices.
                                device.subDevices = value.subDevices.map { sub ->
                                    device.subDevices.find { it.deviceInfo.serialNumber == sub.serialNumber }
                                        ?: TrcDeviceInfo(
                                            false,
                                            "TX" + sub.channel,
                                            DeviceInfo(sub.deviceType, sub.firmwareVersion, sub.serialNumber),
                                            device.scope,
                                        )
                                }.toCollection(ArrayList())
                                // Set differences give the change. Old {A,B} and new {B,C} yield
                                // disconnected [A] and connected [C]. Duplicate serials within one
                                // list collapse into one.
                                val disconnectedDevices = oldSerialNumbers.subtract(newSerialNumbers).toList()
                                val connectedDevices = newSerialNumbers.subtract(oldSerialNumbers).toList()
                                logTagged(
                                    "TRCDeviceInfo+update",
                                    "oldDeviceInfo --- $oldSerialNumbers  " +
                                        "newDeviceInfo -- $newSerialNumbers   " +
                                        "onlineNewDevices:$connectedDevices  offlineOldDevices:$disconnectedDevices"
                                )
                                // A new TRCDeviceChangeInfo is assigned on every DEVICE_INFO
                                // update, including when both lists are empty because the same
                                // serials came again.
                                device.lastDeviceChangeInfo.value = TRCDeviceChangeInfo(connectedDevices, disconnectedDevices)
                            }
                        }
                        else -> {}
                    }
                }
                is RxDeviceInfoAttributesGet -> {
                    // A value that is not a List, or a list with no SettingRequest elements,
                    // becomes empty and nothing is applied. Elements of other types are filtered
                    // out.
                    val attributes = (value as? List<*>)?.filterIsInstance<SettingRequest>() ?: emptyList()
                    if (attributes.isNotEmpty()) {
                        applyAttributeUpdates(device, attributes)
                    }
                }
                is TxDeviceInfoAttributesGet -> {
                    // Same handling as the RX branch. Whether a request counts as TX or RX is
                    // decided per request inside applyAttributeUpdates, not by the option type.
                    val attributes = (value as? List<*>)?.filterIsInstance<SettingRequest>() ?: emptyList()
                    if (attributes.isNotEmpty()) {
                        applyAttributeUpdates(device, attributes)
                    }
                }
            }
        }
    }

    /**
     * SettingWrapperRequest is handled as a TX setting and SettingValueRequest as an RX setting.
     * Other SettingRequest types are ignored. Each request is applied to every device DeviceFilter
     * returns for its owner. A target whose deviceAttribute is of the other side is logged and
     * skipped.
     */
    fun applyAttributeUpdates(
        device: TrcDeviceInfo,
        attributes: List<SettingRequest>,
    ) {
        // Set when any target's summary was republished, so the root summary is refreshed once at
        // the end rather than after each request.
        var summaryChanged = false
        for (request in attributes) {
            if (request is SettingWrapperRequest) {
                val info = request.value
                val label = describeAttribute(info)
                logTagged("TRCDeviceInfo+update", "[${NotifySource.NOTIFY}] TX $label")
                val targets = DeviceFilter.filterDevices(device, request.owner)
                for (target in targets) {
                    val txAttrsInfo = target.deviceAttribute
                    if (txAttrsInfo !is TxDeviceAttributes) {
                        logTagged("TRCDeviceInfo+update", "非TXDeviceAttributesInfo的设置")
                        continue
                    }
                    val txAttrs = txAttrsInfo.deviceAttributes
                    // This when is a statement, so TX info types not listed here pass through
                    // without any change.
                    when (info) {
                        is WallpaperAutoRefreshInfo2 -> txAttrs.autoRefresh = info.wallpaperAutoRefresh
                        is MonitorByRxInfo2 -> txAttrs.isMonitorByRx = info.monitorByRx
                        is TxGainInfo2 -> {
                            val v = info.txGain
                            // Only txGain changes; the copy keeps the other common fields. The
                            // cast requires commonAttributes to hold a TxDeviceTxCommonAttribute.
                            // Any other value throws ClassCastException, which ends this call with
                            // the remaining requests unapplied.
                            txAttrs.commonAttributes.setValue((txAttrs.commonAttributes.value as TxDeviceTxCommonAttribute).copy(txGain = v))
                        }
                        is SoundEffectInfo2 -> txAttrs.setSoundEffect(info.soundEffect)
                        is Bit32FloatInfo2 -> {
                            val v = info.bit32Float
                            // Each Boolean flag maps to an ON/OFF enum and is stored by replacing
                            // moreAttributes with a copy, so its other fields stay unchanged. The
                            // flags below follow the same pattern.
                            txAttrs.moreAttributes = txAttrs.moreAttributes.copy(
                                bit32Float = if (v) Bit32FloatMode.ON else Bit32FloatMode.OFF
                            )
                        }
                        is InternalRecordStereoInfo2 -> {
                            val v = info.internalRecordStereo
                            txAttrs.moreAttributes = txAttrs.moreAttributes.copy(
                                internalRecordStereo = if (v) InternalRecordStereo.ON else InternalRecordStereo.OFF
                            )
                        }
                        is LoopRecordingInfo2 -> {
                            val v = info.loopRecording
                            txAttrs.moreAttributes = txAttrs.moreAttributes.copy(
                                loopRecording = if (v) LoopRecording.ON else LoopRecording.OFF
                            )
                        }
                        is RecordFileTypeInfo2 -> txAttrs.setRecordFileType(info.recordFileType)
                        is LowCutInfo2 -> {
                            val v = info.lowCut
                            txAttrs.moreAttributes = txAttrs.moreAttributes.copy(
                                lowCut = if (v) LowCut.ON else LowCut.OFF
                            )
                        }
                        is AutoGainInfo2 -> txAttrs.setAutoGain(info.autoGain)
                        is SoundDirectionInfo2 -> txAttrs.setSoundDirection(info.soundDirection)
                        is PowerButtonFunctionInfo2 -> txAttrs.setPowerButtonFunction(info.powerButtonFunction)
                        is DisableButtonsInfo2 -> {
                            val v = info.disableButtons
                            txAttrs.moreAttributes = txAttrs.moreAttributes.copy(
                                disableButtons = if (v) DisableButtons.ON else DisableButtons.OFF
                            )
                        }
                        is VibrationPromptInfo2 -> {
                            val v = info.vibrationPrompt
                            txAttrs.moreAttributes = txAttrs.moreAttributes.copy(
                                vibrationPrompt = if (v) VibrationPrompt.ON else VibrationPrompt.OFF
                            )
                        }
                        is LedIndicatorInfo2 -> {
                            val v = info.ledIndicator
                            txAttrs.moreAttributes = txAttrs.moreAttributes.copy(
                                ledIndicator = if (v) LedIndicator.ON else LedIndicator.OFF
                            )
                        }
                        is TxAutoPowerOffInfo2 -> {
                            val v = info.txAutoPowerOff
                            txAttrs.moreAttributes = txAttrs.moreAttributes.copy(
                                autoPowerOff = if (v) AutoPowerOff.ON else AutoPowerOff.OFF
                            )
                        }
                        is TxCommonAttributeInfo2 -> {
                            // Only the three whole-block settings (common, more, record mode)
                            // republish the target's summary. Single-field edits, such as txGain
                            // above, do not refresh it.
                            txAttrs.commonAttributes.setValue(info.txCommonAttribute)
                            target.attributeSummaryState.value = target.attributeSummary
                            summaryChanged = true
                        }
                        is TxMoreAttributeInfo2 -> {
                            txAttrs.setMoreAttributes(info.txMoreAttribute)
                            target.attributeSummaryState.value = target.attributeSummary
                            summaryChanged = true
                        }
                        is TxRecordModeAttributeInfo2 -> {
                            txAttrs.recordModeAttributes.setValue(info.txRecordModeAttribute)
                            target.attributeSummaryState.value = target.attributeSummary
                            summaryChanged = true
                        }
                        is TxPowerBankAttributeInfo2 -> txAttrs.powerBankAttributes.setValue(info.txPowerBankAttribute)
                        is RecordStatusInfo2 -> txAttrs.setRecordAttributes(info.recordStatus)
                        is TxSoundDecibelInfo2 -> {
                            // This string is only logged; the stored value comes from the next
                            // line.
                            val level = info.txSoundDecibel.toString()
                            logTagged("TRCDeviceInfo+update", "[${NotifySource.NOTIFY}] TX_SOUND_DECIBEL → $level")
                            // The decibel reading is kept in txAttrs.storage after conversion with
                            // toUInt().
                            txAttrs.storage.setValue(info.txSoundDecibel.toUInt())
                        }
                        is NoneStateInfo -> {
                            // This case only logs; no attribute is changed.
                            logTagged("TRCDeviceInfo+update", "TxFormattingCommandInfo")
                        }
                    }
                }
            } else if (request is SettingValueRequest) {
                val info = request.value
                // RX labels are only the class name. A class with no simple name shows up as
                // "null" in the log line.
                val label = info::class.simpleName
                logTagged("TRCDeviceInfo+update", "[${NotifySource.NOTIFY}] RX $label")
                val targets = DeviceFilter.filterDevices(device, request.owner)
                for (target in targets) {
                    val rxAttrsInfo = target.deviceAttribute
                    if (rxAttrsInfo !is RxDeviceAttributes) {
                        logTagged("TRCDeviceInfo+update", "非RXDeviceAttributesInfo的设置")
                        continue
                    }
                    val rxAttrs = rxAttrsInfo.deviceAttributes
                    // RX settings never set summaryChanged, so they do not refresh any attribute
                    // summary.
                    when (info) {
                        is RxCommonAttributeInfo2 -> rxAttrs.setAttribute(info.rxCommonAttribute)
                        is AutoPowerOffInfo -> {
                            // Single RX fields are changed by replacing attribute with a copy,
                            // which keeps all other fields.
                            rxAttrs.attribute = rxAttrs.attribute.copy(autoPowerOff = info.value)
                        }
                        is SyncCameraPowerInfo2 -> {
                            rxAttrs.attribute = rxAttrs.attribute.copy(isSyncCameraPower = info.syncCameraPower)
                        }
                        is RxGainInfo2 -> {
                            rxAttrs.attribute = rxAttrs.attribute.copy(rxGain = info.rxGain)
                        }
                        is MonitorVolumeInfo2 -> {
                            rxAttrs.attribute = rxAttrs.attribute.copy(monitorVolume = info.monitorVolume)
                        }
                        is ChannelModeInfo2 -> rxAttrs.setChannelMode(info.channelMode)
                        is RxTimeCodeStatusInfo2 -> rxAttrs.timeCodeStatus.value = info.rxTimeCodeStatus
                    }
                }
            }
        }
        // Runs once after all requests, and only if at least one TX block setting was applied.
        if (summaryChanged) {
            device.attributeSummaryState.value = device.attributeSummary
        }
    }

    /**
     * Only the four block attribute types show their content in the label. Record mode and power
     * bank use describe(). Every other type shows only its class name, or "TX_UNKNOWN" when it has
     * no simple name.
     */
    fun describeAttribute(info: AttributeInfo2): String = when (info) {
        is TxCommonAttributeInfo2 -> "TX_COMMON_ATTRIBUTE → ${info.txCommonAttribute}"
        is TxMoreAttributeInfo2 -> "TX_MORE_ATTRIBUTE → ${info.txMoreAttribute}"
        is TxRecordModeAttributeInfo2 -> "TX_RECORD_MODE_ATTRIBUTE → ${info.txRecordModeAttribute.describe()}"
        is TxPowerBankAttributeInfo2 -> "TX_POWER_BANK_ATTRIBUTE → ${info.txPowerBankAttribute.describe()}"
        else -> info::class.simpleName ?: "TX_UNKNOWN"
    }
}
