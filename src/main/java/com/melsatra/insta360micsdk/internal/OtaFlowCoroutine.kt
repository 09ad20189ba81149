package com.melsatra.insta360micsdk.internal

import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * High level steps:
 * 1. If sub-device OTA file exists, run OTA for the sub-devices of the given device.
 * 2. If main OTA file exists, run OTA for main device.
 * 3. onProgress(100) + onSuccess().
 *
 * Notes:
 * - Progress range is passed to OtaController.runOtaPhase(..., phaseBase, phaseSpan).
 * - readyOta must succeed before upload; startOta is triggered after upload.
 */
internal suspend fun runOtaFlow(
    controller: OtaController,
    device: DeviceInfo,
    mainOtaFilePath: String,
    operationCallback: OperationCallback,
) {
    // The transport's frame setting is captured here so the finally block can put it back whatever
    // way the flow ends.
    val frameContext = controller.client.connection.transport.settings
    val originalEnabled = frameContext.enabled

    try {
        controller.dispatcher.supportsBle()
        frameContext.enabled = true

        val hasMainDeviceOta = mainOtaFilePath.isNotEmpty() && FileUtils2.exists(mainOtaFilePath)
        // No sub-device OTA file is supplied
        val hasSubDeviceOta = false

        val status = controller.client.requestStatus()
        // The sub-device battery check only applies when a sub-device OTA runs; otherwise the main
        // battery level below 25 fails the flow before any request is sent.
        if (hasSubDeviceOta &&
            status.subDevices.firstOrNull { it.batteryLevel < 25 } != null) {
            operationCallback.onFail(ErrorCodes.OTA_Sub_LOW_BATTERY)
            return
        } else if (status.batteryLevel < 25) {
            operationCallback.onFail(ErrorCodes.OTA_MAIN_LOW_BATTERY)
            return
        }
        logTagged("ACCESSORY_SDK", "hasSubDeviceOta=$hasSubDeviceOta, hasMainDeviceOta=$hasMainDeviceOta")
        var doNext = true
        if (!hasSubDeviceOta) {
            // Sub-device OTA file missing
            logTagged("ACCESSORY_SDK", "No sub devices or sub OTA file not exist: ")
        } else {
            // Progress is split evenly when both phases run: sub-devices get 0 to 50 and the main
            // device 50 to 100; a single phase gets the whole 0 to 100.
            val subPhaseSpan = if (hasMainDeviceOta) 50 else 100
            // 1) Sub-device OTA flow
            doNext = controller.runOtaPhase(
                    OtaController.buildSubRequest(device), "", 0, subPhaseSpan, operationCallback)
        }
        // 2) Main-device OTA flow
        if (!doNext) return
        // A fixed 3 second pause separates the sub-device phase from the main phase.
        delay(3000)
        if (!hasMainDeviceOta) {
            // Main OTA file missing
            logTagged("ACCESSORY_SDK", "Main OTA file not exist: $mainOtaFilePath")
        } else {
            val mainPhaseBase = if (hasSubDeviceOta) 50 else 0
            val mainPhaseSpan = if (hasSubDeviceOta) 50 else 100
            doNext = controller.runOtaPhase(
                    OtaController.buildMainRequest(device),  mainOtaFilePath, mainPhaseBase, mainPhaseSpan, operationCallback)
        }
        // Done
        if (!doNext) return
        // Reported only after every phase returned true, so a failed or cancelled phase never
        // reaches 100 or onSuccess.
        operationCallback.onProgress(100f)
        operationCallback.onSuccess()
        logTagged("ACCESSORY_SDK", "otaFlow Success")
    } catch (cancelled: CancellationException) {
        logTagged("ACCESSORY_SDK", "otaFlow canceled: ${cancelled.message}")
        // Cancellation is rethrown rather than reported through onFail, so coroutine cancellation
        // propagates and no failure callback fires.
        throw cancelled
    } catch (t: Throwable) {
        logTagged("ACCESSORY_SDK", "otaFlow failed: ${t.message}")
        // Any other error is reported with code 101, distinct from the upload failure code 100
        // used in runOtaPhase.
        operationCallback.onFail(101)
    } finally {
        frameContext.enabled = originalEnabled
    }
}
