/*
 * Adds firmware-update operations to AccessoryController: a cloud lookup of the newest firmware, a
 * package download, a device precondition check and the OTA upgrade itself. Download and upgrade
 * return cold channelFlows that start work only when collected. Each registers with a tracker so
 * the matching cancel function can stop it, and each reports progress followed by at most one
 * terminal state. The controller's otaInProgress flag is shared by the check and the upgrade: it
 * is set under otaStartMutex and cleared on failure, success or flow close. The cloud client and
 * the OTA controller are created on first use and cached on the controller.
 */
package com.melsatra.insta360micsdk.firmware

import com.melsatra.insta360micsdk.AccessoryController
import com.melsatra.insta360micsdk.AccessoryException
import com.melsatra.insta360micsdk.connection.BatteryInfo
import com.melsatra.insta360micsdk.internal.ErrorCodes
import com.melsatra.insta360micsdk.internal.FileUtils2
import com.melsatra.insta360micsdk.internal.GlobalLogger.INSTANCE as GlobalLogger
import com.melsatra.insta360micsdk.internal.OperationCallback
import com.melsatra.insta360micsdk.internal.OtaController
import com.melsatra.insta360micsdk.rts.RtsState

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

import kotlin.time.Duration.Companion.seconds

/**
 * === 整机 OTA 拓展 ===
 *
 * 固件检查流程：
 * 1. [queryLatestFirmware] 向远程服务器查询最新固件信息（版本 + 下载地址 + MD5）
 * 2. [downloadFirmwarePackage] 将固件 .bin 下载到本地（带 MD5 校验）
 * 3. [checkFirmwareUpgradeCondition] 检查当前设备状态是否满足升级条件
 * 4. [startFirmwareUpgrade] 执行 OTA 升级，返回状态流
 * 5. [cancelFirmwareUpgrade] 取消升级 / [cancelFirmwarePackageDownload] 取消下载
 *
 * 升级阶段从当前活跃连接中获取设备上下文。
 */

private const val TAG = "AccessoryController"

/**
 * Creates the cloud client on first use and stores it on the controller, so later downloads and
 * queries reuse the same instance.
 */
private fun AccessoryController.ensureFirmwareCloudClient(): FirmwareCloudClient =
    firmwareCloudClient ?: FirmwareCloudClient().also { firmwareCloudClient = it }

/** 未连接设备时返回 null。 */
private fun AccessoryController.ensureOtaManager(): OtaController? {
    // With no active connection this returns null before the cache is read, so a cached otaManager
    // is never returned while disconnected.
    val context = currentContext ?: return null
    // On first use, the OTA controller is taken from the active connection's trcChannel and cached
    // for later upgrades.
    return otaManager ?: context.agentUseCase.facade.trcChannel.also { otaManager = it }
}

/**
 * An existing FirmwareDownloadException is passed through unchanged; any other throwable is
 * wrapped with code UNKNOWN, its message or a default text, and itself as the cause.
 */
private fun Throwable.toFirmwareDownloadException(): FirmwareDownloadException =
    this as? FirmwareDownloadException ?: FirmwareDownloadException(
        FirmwareDownloadException.UNKNOWN,
        message ?: "Firmware download failed",
        cause = this,
    )

/** 将设备回报的错误码映射为升级异常。 */
private fun Int.toFirmwareUpgradeException(): FirmwareUpgradeException = when (this) {
    // Both battery error codes collapse into the single LOW_BATTERY category.
    ErrorCodes.OTA_MAIN_LOW_BATTERY, ErrorCodes.OTA_Sub_LOW_BATTERY ->
        FirmwareUpgradeException(FirmwareUpgradeException.LOW_BATTERY, "Device battery is too low to upgrade")
    // Code 100 maps to UPLOAD_FAILED without attaching the raw code.
    100 -> FirmwareUpgradeException(FirmwareUpgradeException.UPLOAD_FAILED, "Firmware upload failed")
    // Code 101 maps to UNKNOWN but keeps 101 attached as the third argument.
    101 -> FirmwareUpgradeException(FirmwareUpgradeException.UNKNOWN, "Firmware upgrade failed", 101)
    else -> FirmwareUpgradeException(FirmwareUpgradeException.PROTOCOL_REJECTED, "Device rejected the firmware upgrade negotiation/start command", this)
}

/**
 * Mirrors the download wrapper: an upgrade exception passes through unchanged, and anything else
 * becomes UNKNOWN with the original as its cause.
 */
private fun Throwable.toFirmwareUpgradeException(): FirmwareUpgradeException =
    this as? FirmwareUpgradeException ?: FirmwareUpgradeException(
        FirmwareUpgradeException.UNKNOWN,
        message ?: "Firmware upgrade failed",
        cause = this,
    )

/**
 * 检查固件升级条件。
 *
 * 条件包含：已连接、本地固件文件存在、无其他升级中、未录制、未实时推流、
 * 未传输录音文件、电池 ≥ 25%。
 *
 * 任一条件不满足时抛 [FirmwareUpgradeConditionException]。
 */
suspend fun AccessoryController.checkFirmwareUpgradeCondition(localBinPath: String) {
    // The checks run in a fixed order and the first failure throws, so a disconnected device with
    // a missing file reports NOT_CONNECTED.
    checkNotReleased()
    GlobalLogger.i(TAG, "checkFirmwareUpgradeCondition() localBinPath=$localBinPath")
    val context = currentContext
        ?: throw FirmwareUpgradeConditionException(AccessoryException.NOT_CONNECTED, "Device not connected")
    // Only the file's existence is checked here, not its size or content.
    if (!FileUtils2.exists(localBinPath)) {
        throw FirmwareUpgradeConditionException(
            FirmwareUpgradeConditionException.FILE_NOT_FOUND,
            "Local firmware file not found: $localBinPath",
        )
    }
    // The flag is read without the mutex, so this is a snapshot; startFirmwareUpgrade checks it
    // again under the lock.
    if (otaInProgress) {
        throw FirmwareUpgradeConditionException(
            FirmwareUpgradeConditionException.DEVICE_BUSY_OTA_IN_PROGRESS,
            "A firmware upgrade is already in progress",
        )
    }
    if (recordingStatus.value.isRecording) {
        throw FirmwareUpgradeConditionException(
            FirmwareUpgradeConditionException.DEVICE_BUSY_RECORDING,
            "Device is recording",
        )
    }
    if (rtsState.value is RtsState.Streaming) {
        throw FirmwareUpgradeConditionException(
            FirmwareUpgradeConditionException.DEVICE_BUSY_REALTIME_STREAMING,
            "Device is streaming real-time audio",
        )
    }
    if (isTransferringRecordingFile()) {
        throw FirmwareUpgradeConditionException(
            FirmwareUpgradeConditionException.DEVICE_BUSY_RECORDING_FILE_TRANSFERRING,
            "A recording file transfer is in progress",
        )
    }
    // If the query takes more than 5 seconds, withTimeoutOrNull returns null and code 6007 is
    // thrown.
    val battery = withTimeoutOrNull(5.seconds) { queryBattery(context) }
    // A timed-out query (null) and an Unknown result are both reported as BATTERY_UNAVAILABLE.
    if (battery == null || battery == BatteryInfo.Unknown) {
        throw FirmwareUpgradeConditionException(
            FirmwareUpgradeConditionException.BATTERY_UNAVAILABLE,
            "Failed to query current battery level",
        )
    }
    // The threshold is inclusive: 25% passes, while 24% throws LOW_BATTERY carrying the level 24.
    if (battery.level < 25) {
        throw FirmwareUpgradeConditionException(
            FirmwareUpgradeConditionException.LOW_BATTERY,
            "Battery level ${battery.level}% is below the upgrade threshold (25%)",
            battery.level,
        )
    }
}

/**
 * 启动整机固件升级。
 *
 * OTA 是长时间操作，因此使用 [Flow] 而非 suspend 函数，
 * 以持续上报传输进度。流在完成或失败时关闭。
 */
fun AccessoryController.startFirmwareUpgrade(localBinPath: String): Flow<FirmwareUpgradeState> {
    // The release check runs when the function is called, but the connection check waits until the
    // flow is collected.
    checkNotReleased()
    return channelFlow {
        val context = currentContext
        if (context == null) {
            send(FirmwareUpgradeState.Failed(FirmwareUpgradeException(AccessoryException.NOT_CONNECTED, "Device not connected")))
            return@channelFlow
        }
        // 在互斥锁内检查并设置标志位，防止并发启动
        val started = otaStartMutex.withLock {
            // Check and set happen together inside the lock, so of two concurrent collectors only
            // one sees false and proceeds.
            if (otaInProgress) {
                false
            } else {
                otaInProgress = true
                true
            }
        }
        // The refused collector leaves the flag untouched, so the running upgrade keeps ownership
        // of it.
        if (!started) {
            send(FirmwareUpgradeState.Failed(FirmwareUpgradeException(FirmwareUpgradeException.ALREADY_IN_PROGRESS, "A firmware upgrade is already in progress")))
            return@channelFlow
        }
        GlobalLogger.i(TAG, "startFirmwareUpgrade() localBinPath=$localBinPath")
        val controller = ensureOtaManager()
            ?: run {
                // The flag was set just above, so it must be cleared here; otherwise every later
                // start would be refused as already in progress.
                otaInProgress = false
                send(FirmwareUpgradeState.Failed(FirmwareUpgradeException(AccessoryException.NOT_CONNECTED, "Device not connected")))
                return@channelFlow
            }
        // The upgrade is tracked under Unit, which is the same key cancelFirmwareUpgrade passes.
        firmwareUpgrades.track(Unit) {
            // Serves as a one-shot latch: complete returns true only for the first caller, so
            // whichever of onFail, onSuccess or a thrown exception arrives first emits the
            // terminal state and closes the flow.
            val terminalDeferred = CompletableDeferred<FirmwareUpgradeState?>()
            val progressThrottle = ProgressThrottle()
            try {
                controller.startOtaFlow(context.deviceInfo, localBinPath, object : OperationCallback {
                    override fun onFail(errorCode: Int) {
                        otaInProgress = false
                        GlobalLogger.e(TAG, "startFirmwareUpgrade() 失败 errorCode=$errorCode", null)
                        val failed = FirmwareUpgradeState.Failed(errorCode.toFirmwareUpgradeException())
                        if (terminalDeferred.complete(failed)) {
                            // The callback is a plain function, so the suspending send and close
                            // run in a coroutine launched in the flow's producer scope.
                            launch {
                                send(failed)
                                close()
                            }
                        }
                    }
                    override fun onProgress(progress: Float) {
                        progressThrottle.maybeEmit {
                            // trySend does not suspend, so a progress value is dropped rather than
                            // delivered if the buffer is full at that moment.
                            trySend(FirmwareUpgradeState.InProgress(FirmwareTransferProgress(progress)))
                        }
                    }
                    override fun onSuccess() {
                        otaInProgress = false
                        GlobalLogger.i(TAG, "startFirmwareUpgrade() 传输完成，已下发开始安装指令")
                        // A final 100% progress is sent before Success, so collectors see a full
                        // bar even if the throttle skipped the last update.
                        trySend(FirmwareUpgradeState.InProgress(FirmwareTransferProgress(100f)))
                        val success = FirmwareUpgradeState.Success
                        if (terminalDeferred.complete(success)) {
                            launch {
                                send(success)
                                close()
                            }
                        }
                    }
                })
            } catch (t: CancellationException) {
                // Rethrown so coroutine cancellation ends the flow instead of being reported as a
                // Failed state.
                throw t
            } catch (t: Throwable) {
                GlobalLogger.e(TAG, "startFirmwareUpgrade() 异常", t)
                val failed = FirmwareUpgradeState.Failed(t.toFirmwareUpgradeException())
                if (terminalDeferred.complete(failed)) {
                    launch {
                        send(failed)
                        close()
                    }
                }
            }
            // Keeps the producer alive until a terminal path calls close or the collector goes
            // away; if no terminal state was reached, the device-side OTA is cancelled.
            awaitClose {
                if (!terminalDeferred.isCompleted) {
                    controller.cancelOta()
                }
                // 流关闭或取消时重置标志位，避免 otaInProgress 一直保持为 true。
                otaInProgress = false
            }
        }
    }.buffer(capacity = Channel.BUFFERED, onBufferOverflow = BufferOverflow.SUSPEND)
}

/** 取消正在进行的整机固件升级。 */
fun AccessoryController.cancelFirmwareUpgrade() {
    checkNotReleased()
    GlobalLogger.i(TAG, "cancelFirmwareUpgrade()")
    // Cancels whatever is tracked under Unit, the key startFirmwareUpgrade registers with.
    firmwareUpgrades.cancel(Unit)
}

/**
 * 查询云端最新固件信息。
 *
 * @param model 设备型号。
 * @param targetCode 目标代码，用于确定升级包。
 * @param region 服务端区域。
 */
suspend fun AccessoryController.queryLatestFirmware(
    model: String,
    targetCode: String,
    region: FirmwareApiRegion,
): FirmwareInfo {
    checkNotReleased()
    GlobalLogger.i(TAG, "queryLatestFirmware() region=$region")
    // Performs the same create-and-cache step as ensureFirmwareCloudClient, inline.
    val client = firmwareCloudClient ?: FirmwareCloudClient().also { firmwareCloudClient = it }
    // Exceptions from the client reach the caller unwrapped; on success the version is logged and
    // the info is returned unchanged.
    return client.queryLatestFirmware(model, targetCode, region).also {
        GlobalLogger.i(TAG, "queryLatestFirmware() 成功 version=${it.version}")
    }
}

/**
 * 下载固件包到本地。通过 [FirmwareCloudClient] 下载并校验 MD5，以 [Flow] 上报下载状态；
 * 下载完成的本地文件可作为 [startFirmwareUpgrade] 的 `localBinPath` 参数输入。
 *
 * @param downloadUrl 固件下载地址（由 [queryLatestFirmware] 返回）。
 * @param expectedMd5 期望 MD5（由 [queryLatestFirmware] 返回）。
 * @param destinationPath 本地存储路径。
 */
fun AccessoryController.downloadFirmwarePackage(
    downloadUrl: String,
    expectedMd5: String,
    destinationPath: String,
): Flow<FirmwareDownloadState> {
    checkNotReleased()
    return channelFlow {
        // Release is checked again at collection time, because the flow may be collected after the
        // eager check above has already passed.
        val client = if (released) null else ensureFirmwareCloudClient()
        if (client == null) {
            GlobalLogger.e(TAG, "downloadFirmwarePackage() 失败：SDK has been released; create a new instance", null)
            send(FirmwareDownloadState.Failed(
                FirmwareDownloadException(7002, "SDK has been released; create a new instance")
            ))
            return@channelFlow
        }
        GlobalLogger.i(TAG, "downloadFirmwarePackage() destinationPath=$destinationPath")
        // Downloads are keyed by destination path, so two downloads to different paths are tracked
        // and cancelled independently.
        firmwarePackageDownloads.track(destinationPath) {
            try {
                // Each progress value from the client is forwarded as InProgress, and Success is
                // sent only after the inner flow completes without throwing.
                client.downloadPackage(
                    downloadUrl = downloadUrl,
                    expectedMd5 = expectedMd5,
                    destinationPath = destinationPath,
                ).collect { send(FirmwareDownloadState.InProgress(it)) }
                GlobalLogger.i(TAG, "downloadFirmwarePackage() 完成 destinationPath=$destinationPath")
                send(FirmwareDownloadState.Success)
            } catch (t: CancellationException) {
                throw t
            } catch (t: Throwable) {
                GlobalLogger.e(TAG, "downloadFirmwarePackage() 失败 destinationPath=$destinationPath", t)
                send(FirmwareDownloadState.Failed(t.toFirmwareDownloadException()))
            }
        }
    }
}

/** 取消正在进行的固件包下载。 */
fun AccessoryController.cancelFirmwarePackageDownload(destinationPath: String) {
    checkNotReleased()
    GlobalLogger.i(TAG, "cancelFirmwarePackageDownload() destinationPath=$destinationPath")
    // Only the download tracked under exactly this path string is cancelled.
    firmwarePackageDownloads.cancel(destinationPath)
}
