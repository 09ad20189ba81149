package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// ============================================================================
// WallpaperUploader — static buffer-based transfer
//
// Both the wall paper blob (phase 1) and the meta payload (phase 2) are sent
// as fully-buffered ByteArrays through
// [AccessoryManager.AccessoryTransportLayer.uploadBytes].
//
// Progress is reported through [StringResultCallback.onProgress] as
// 0-50% for phase 1 and 50-100% for phase 2.
// ============================================================================

/**
 * Wall paper upload flow: a readiness check followed by the two upload phases.
 */
internal class WallpaperUploader(
    internal val transportLayer: AccessoryManager,
    private val devTrc: TrcDeviceInfo,
    private val ioScope: CoroutineScope
) {

    // Transport is fixed to BLE for wall paper uploads.
    private val activeTransport: TransportType? = TransportType.BLE
    // Chunk size passed to the transport for wall paper uploads.
    private val chunkSizeBytes: Int? = 10
    private val mBinUploadFinishDelayTime: Long = 0
    // Pending wall paper switch reported by the transport during an upload.
    var pendingWallPaperSwitch: UInt? = null

    // ------------------------------------------------------------------------
    //  Wall-paper upload + state-machine (the public flow + phase runner)
    // ------------------------------------------------------------------------

    fun startWallpaperFlow(
        deviceType: String,
        serialNumber: String,
        binPath: String,
        imageData: String,
        callback: StringResultCallback,
    ) {
        GlobalLogger.INSTANCE.i(
            TAG,
            "trcWallpaperFlow: deviceType=$deviceType,serialNumber= $serialNumber,  binPath=$binPath, imageData size=$imageData"
        )

        val self = transportLayer
        ioScope.launch {
            // The writer's prior enabled state is captured before anything changes, so the finally
            // block can restore it on every exit path, including early returns and exceptions.
            val savedWriteEnabled = self.connection.transport.settings.enabled
            try {
                // Writes stay enabled for the whole upload; the previous state
                // is restored in finally.
                devTrc.supportsBle()
                // Set after prepareDevice so that a throw from prepareDevice leaves the writer
                // flag unchanged; finally then writes back the same saved value.
                self.connection.transport.settings.enabled = true

                // 1) Read both payloads as byte arrays (no file size check).
                val binData = FileUtils.readBytes(binPath)
                // Only an empty bin aborts here with code 100. The image payload is not checked,
                // so an empty image still goes through as phase 2.
                if (binData.isEmpty()) {
                    callback.onFail(100)
                    return@launch
                }
                val imgData = FileUtils.readBytes(imageData)

                // 2) Compute MD5 over the bin (wall paper) payload.
                val binMd5 = Md5Kt.computeMd5(binData)
                val binMd5Hex = binMd5.hex()

                // binMd5 is logged under both labels; the second value is its hex form from e(),
                // not a digest of the image payload.
                GlobalLogger.INSTANCE.i(TAG, "trcWallpaperFlow: binMd5=$binMd5, imageMd5=$binMd5Hex")

                // 3) Ask the device whether it is ready to receive the wall paper.
                val request = ReadySendWallpaperInfo(deviceType, serialNumber, binMd5)

                val readyResult = self.readyWallPaper(request).statusCode()
                GlobalLogger.INSTANCE.i(TAG, "runWallpaperPhase readyCode, code=$readyResult")
                // 0 means ready; any other code is reported as a failure.
                val readyCode = when (readyResult) {
                    0 -> null
                    1 -> ReadyCode.TEMPERATURELIMIT
                    2 -> ReadyCode.LOWPOWER
                    3 -> ReadyCode.REFRESHING
                    else -> ReadyCode.UNKNOWN
                }
                if (readyCode != null) {
                    callback.onFail(readyCode.code())
                    return@launch
                }

                // 4) Phase 1: Wallpaper with the bin payload.
                GlobalLogger.INSTANCE.i(TAG, "runWallpaperPhase 1 send binData")
                val phase1Success = uploadPhase(
                    type = CommandSettings.Wallpaper,
                    data = binData,
                    chunkSize = chunkSizeBytes,
                    phaseBase = 0,
                    phaseSpan = 50,
                    callback = callback,
                )
                // uploadPhase has already called onFail(100) on a transport failure, so returning
                // here avoids reporting the failure twice.
                if (!phase1Success) {
                    GlobalLogger.INSTANCE.i(TAG, "trcWallpaperFlow failed in phase 1")
                    return@launch
                }

                // The delay is in seconds and scaled to milliseconds; with the current value of 0
                // phase 2 starts straight after phase 1.
                delay(mBinUploadFinishDelayTime * 1000)
                // 5) Phase 2: WallpaperMeta with the image payload.
                GlobalLogger.INSTANCE.i(TAG, "runWallpaperPhase 2 send imageData")
                val phase2Success = uploadPhase(
                    type = CommandSettings.Wallpaper,
                    data = imgData,
                    chunkSize = chunkSizeBytes,
                    phaseBase = 50,
                    phaseSpan = 50,
                    callback = callback,
                )
                if (!phase2Success) {
                    GlobalLogger.INSTANCE.i(TAG, "trcWallpaperFlow failed in phase 2")
                    return@launch
                }

                // Phase 2 already ends at 100; this repeat gives the caller a final 100 right
                // before onSuccess.
                callback.onProgress(100f)
                val resultMd5 = binMd5.hex()
                // The device record is updated before onSuccess fires, so a caller reading devTrc
                // inside the callback sees the new identifier.
                updateUploadPath(resultMd5, deviceType, serialNumber)
                callback.onSuccess(resultMd5)
                GlobalLogger.INSTANCE.i(TAG, "trcWallpaperFlow Success")

            } catch (e: Throwable) {
                GlobalLogger.INSTANCE.i(TAG, "trcWallpaperFlow failed: ${e.message}")
                // Any throw, including a failed file read or a failed readiness call, is reported
                // as code 101, which keeps it apart from the transport failure code 100.
                callback.onFail(101)
            } finally {
                self.connection.transport.settings.enabled = savedWriteEnabled
            }
        }
    }

    /**
     * Uploads one wall-paper phase via the static byte-array uploader.
     *
     * @param type the wall paper message type (Wallpaper for phase 1,
     *             WallpaperMeta for phase 2)
     * @param data the payload to send (no stream reads needed)
     * @param chunkSize payload size per packet passed to the transport
     * @param phaseBase the percent on [callback] that this phase starts from
     *                  (0 for phase 1, 50 for phase 2)
     * @param phaseSpan the percent span this phase covers (50 for each phase)
     * @param callback the [StringResultCallback] used both for progress and error
     *                 reporting. Progress reported by the transport (0..100) is
     *                 mapped onto the [phaseBase, phaseBase + phaseSpan] range;
     *                 on transport failure onFail(100) is emitted before
     *                 returning false.
     * @return true if the transport reported success for the whole payload.
     */
    private suspend fun uploadPhase(
        type: CommandSettings,
        data: ByteArray,
        chunkSize: Int?,
        phaseBase: Int,
        phaseSpan: Int,
        callback: StringResultCallback,
    ): Boolean {
        GlobalLogger.INSTANCE.i(
            TAG,
            "runWallpaperPhase: phaseBase=$phaseBase, phaseSpan=$phaseSpan, data size=${data.size}"
        )

        // The transport reports percent values from 0 to 100, not fractions, despite the parameter
        // name.
        val progressListener: (Float) -> Unit = { fraction ->
            reportPhaseProgress(phaseBase, phaseSpan, callback, fraction)
        }
        // Keeps the pending wall paper switch reported by the transport.
        val onComplete: (UInt) -> Unit = { pending ->
            setPending(this, pending)
        }

        // Suspends until the transport returns a final status. Progress and onComplete may fire
        // while this call is still running.
        val status =
            transportLayer.uploadBytes(
                bytes = data,
                type = type,
                ackEvery = chunkSize,
                onProgress = progressListener,
                onAllocated = onComplete
            )

        return when (status) {
            is SdkSuccess -> {
                // Forces the phase end value even if the transport's last progress report stopped
                // short of 100.
                callback.onProgress((phaseBase + phaseSpan).toFloat())
                GlobalLogger.INSTANCE.i(
                    TAG,
                    "runWallpaperPhase Upload OK (phase $phaseBase-${phaseBase + phaseSpan})"
                )
                true
            }

            is SdkFailure -> {
                GlobalLogger.INSTANCE.i(TAG, "runWallpaperPhase upload failed: ${status.error.describe()}")
                callback.onFail(100)
                false
            }

        }
    }

    /**
     * Launches the cancel coroutine for the pending wall paper switch, if any.
     */
    fun notifyPending() {
        // Does nothing when no switch has been recorded. The field is never cleared here, so
        // calling this again launches another cancel.
        val pending = pendingWallPaperSwitch ?: return
        val wallpaperId = pending.toInt()
        ioScope.launch {
            cancelWallpaperFlow(this@WallpaperUploader, wallpaperId)
        }
    }
    /**
     * Updates the local [devTrc] `wallPaperInfoIdentifier` for the device whose
     * `(type, serial)` matches. The device's own record and the first matching
     * sub-device record are each updated when they match.
     */
    private fun updateUploadPath(path: String, type: String, serial: String) {
        // The top-level device and a sub-device are matched independently, so both can be updated
        // when they share the same type and serial.
        if (
            devTrc.deviceInfo.deviceType == type &&
            devTrc.deviceInfo.serialNumber == serial
        ) {
            devTrc.wallPaperInfoIdentifier = path
        }
        val subDevice = devTrc.subDevices
            .firstOrNull {
                it.deviceInfo.deviceType == type && it.deviceInfo.serialNumber == serial
            }
        // Only the first matching sub-device is updated; later duplicates keep their old
        // identifier.
        subDevice?.wallPaperInfoIdentifier = path
    }
    private companion object {
        const val TAG = "ACCESSORY_SDK"

        fun setPending(uploader: WallpaperUploader, pending: UInt) {
            uploader.pendingWallPaperSwitch = pending
        }

        fun reportPhaseProgress(
            phaseBase: Int,
            phaseSpan: Int,
            callback: StringResultCallback,
            fraction: Float
        ) {
            // Percent reported to the caller = phaseBase + fraction * phaseSpan,
            // where fraction ranges 0..100 (chunk-based).
            callback.onProgress(
                (phaseBase + (fraction / 100f) * phaseSpan).coerceIn(
                    phaseBase.toFloat(),
                    (phaseBase + phaseSpan).toFloat(),
                )
            )
        }
    }
}
