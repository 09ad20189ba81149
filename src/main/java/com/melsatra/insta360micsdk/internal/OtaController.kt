/*
 * Runs an accessory firmware update. startOtaFlow clears the shared cancel flag and upload id,
 * then launches runOtaFlow with this controller in the given scope. runOtaPhase sends readyOta,
 * uploads the file through AccessoryManager while mapping upload progress into its own slice of
 * overall progress, then sends startOta; failures go to the callback's onFail. cancelOta sets the
 * atomic flag that is checked between steps, cancels any upload whose id the upload callback
 * recorded, and cancels the launched job. The companion builds OtaRequestInfo for a device or its
 * sub-devices.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OtaController(
    val client: AccessoryManager,
    val dispatcher: TrcDeviceInfo,
    val scope: CoroutineScope
) {
    /**
     * Stays null until the upload callback assigns an id; cancelOta uses it to decide whether a
     * remote upload cancel is needed.
     */
    private var uploadId: UInt? = null
    private var otaJob: Job? = null
    /**
     * Atomic so that a cancelOta call from another thread is seen by the checks inside
     * runOtaPhase.
     */
    private val cancelFlag = kotlinx.atomicfu.atomic(false)
    /**
     * Passed straight to uploadFile as its retry count.
     */
    val uploadRetries: Int? = 10

    fun startOtaFlow(device: DeviceInfo, mainOtaFilePath: String, operationCallback: OperationCallback) {
        logTagged("ACCESSORY_SDK", "trcOtaFlow: mainOtaFilePath=$mainOtaFilePath, subOtaFilePath=")
        // Resetting both values before launching keeps an earlier cancel or a stale upload id from
        // affecting the new flow.
        cancelFlag.value = false
        uploadId = null
        // The job is kept so that cancelOta can cancel it.
        otaJob = scope.launch {
            runOtaFlow(this@OtaController, device, mainOtaFilePath, operationCallback)
        }
    }

    private fun setUploadId(uploadid: UInt?) {
        uploadId = uploadid
    }

    /**
     * Cancel the current OTA flow:
     * - Set cancellation flag so upcoming phases skip.
     * - If upload already assigned an uploadId, cancel that upload in a new coroutine.
     * - Cancel the outer coroutine job.
     */
    fun cancelOta() {
        cancelFlag.value = true

        // Reading the field once means the null check and the launched cancel use the same id.
        val id = uploadId
        if (id != null) {
            // This launch is made in scope rather than inside otaJob, so cancelling otaJob just
            // below does not cancel it.
            scope.launch {
                cancelOta(this@OtaController, id)
            }
        } else {
            logTagged("ACCESSORY_SDK", "cancelOta: uploadId 尚未分配，置取消标志 + 中断 OTA 协程")
        }
        otaJob?.cancel()
    }

    /**
     * Run a single OTA phase:
     * 1) Send readyOta request
     * 2) Upload OTA binary file using AccessoryManager.uploadFileFromPath(...)
     * 3) Send startOta
     */
    internal suspend fun runOtaPhase(request: OtaRequestInfo, otaFilePath: String, phaseBase: Int, phaseSpan: Int, operationCallback: OperationCallback): Boolean {
        // phaseBase: previous progress；phaseSpan: weight of each task
        logTagged("ACCESSORY_SDK", "runOtaPhase: phaseBase=$phaseBase, phaseSpan=$phaseSpan, otaFilePath=$otaFilePath")
        // A cancelled phase returns false without calling onFail.
        if (cancelFlag.value) {
            logTagged("ACCESSORY_SDK", "runOtaPhase: canceled before readyOta, skip")
            return false
        }
        // 1) request for start ota
        val readyCode = client.readyOta(request).statusCode()
        // Any nonzero status ends the phase before the upload starts.
        if (readyCode != 0) {
            logTagged("ACCESSORY_SDK", "readyOta failed, code=$readyCode")
            operationCallback.onFail(readyCode)
            return false
        }
        logTagged("ACCESSORY_SDK", "runOtaPhase: readyCode=$readyCode")
        if (cancelFlag.value) {
            logTagged("ACCESSORY_SDK", "runOtaPhase: canceled before uploadFile, skip")
            return false
        }

        // 2) upload ota file
        val uploadResult = client.uploadFile(
            otaFilePath,
            CommandSettings.OTA,
            uploadRetries,
            { totalBytes ->
                scaleProgress(phaseBase, phaseSpan, operationCallback, totalBytes.toFloat())
            },
            { uploadId -> setUploadId(uploadId) }
        )

        when (uploadResult) {
            is SdkSuccess -> {
                // Reports the end of this phase's span even if the last upload progress value was
                // lower.
                operationCallback.onProgress((phaseBase + phaseSpan).toFloat())
                logTagged("ACCESSORY_SDK", "Upload OK (phase $phaseBase-${phaseBase + phaseSpan})")
                val startRes = client.startOta(request).statusCode()
                logTagged("ACCESSORY_SDK", "runOtaPhase: startOta=$startRes")
                // A nonzero startOta result is reported through onFail and the phase
                // returns false, so the flow ends.
                if(startRes != 0)
                {
                    logTagged("ACCESSORY_SDK", "startOta failed, code=$startRes")
                    operationCallback.onFail(startRes)
                    return false
                }
            }

            is SdkFailure -> {
                logTagged("ACCESSORY_SDK", "upload failed${uploadResult.error.describe().let { ": $it" }}")
                // Every upload failure is reported with the same code, whatever the error was.
                operationCallback.onFail(100)
                return false
            }
        }
        return true
    }

    companion object
    {
        // Builds one entry per sub-device, and deviceCount matches the list size; with no
        // sub-devices the list is empty and the count is 0.
        internal fun buildSubRequest(dev: DeviceInfo): OtaRequestInfo {
            return OtaRequestInfo(
                subDevices = dev.subDevices.map {
                    OtaDeviceInfo(
                        deviceType = it.deviceType,
                        firmwareVersion = it.firmwareVersion,
                        serialNumber = it.serialNumber,
                    )
                },
                deviceCount = dev.subDevices.size
            )
        }

        // Builds a single entry for the device itself.
        internal fun buildMainRequest(dev: DeviceInfo): OtaRequestInfo {
            return OtaRequestInfo(
                subDevices = listOf(
                    OtaDeviceInfo(
                        deviceType = dev.deviceType,
                        firmwareVersion = dev.firmwareVersion,
                        serialNumber = dev.serialNumber,
                    )
                ),
                deviceCount = 1
            )
        }

        private fun scaleProgress(phaseBase: Int, phaseSpan: Int, cb: OperationCallback, value: Float) {
            // The value is treated as a percentage of this phase. For example, with phaseBase 50,
            // phaseSpan 50 and value 40, the result is 50 + 50 × 0.4 = 70.
            val phaseFraction = (value / 100f)
            val globalProgress = phaseBase + phaseSpan * phaseFraction
            // Keep the reported progress inside this phase's range
            cb.onProgress(globalProgress.coerceIn(phaseBase.toFloat(), (phaseBase + phaseSpan).toFloat()))
        }
    }
}
