/*
 * Builds wallpaper files for an accessory and pushes them to it, as extensions on
 * AccessoryController. generateWallpaperPreview dithers an image into a PNG preview and a BIN
 * file, writes the PNG to the meta path, and maps errors to WallpaperPreviewException codes.
 * setWallpaper reads the BIN, starts the device transfer and streams progress plus at most one
 * terminal state as a Flow. cancelWallpaper reaches that running transfer through the
 * wallpaperManager and wallpaperTerminal fields that setWallpaper fills.
 */
package com.melsatra.insta360micsdk.wallpaper

import com.melsatra.insta360micsdk.AccessoryController
import com.melsatra.insta360micsdk.internal.AbstractMarker
import com.melsatra.insta360micsdk.internal.ActionReceiver
import com.melsatra.insta360micsdk.internal.EventReporter
import com.melsatra.insta360micsdk.internal.FileUtils
import com.melsatra.insta360micsdk.internal.GlobalLogger
import com.melsatra.insta360micsdk.internal.ProtocolReason
import com.melsatra.insta360micsdk.internal.StringResultCallback

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.concurrent.CancellationException

/**
 * Used in catch-all blocks so coroutine cancellation keeps propagating instead of becoming an
 * ordinary failure.
 */
private fun Throwable.rethrowIfCancellation() {
    if (this is CancellationException) throw this
}

@Throws(WallpaperPreviewException::class)
suspend fun AccessoryController.generateWallpaperPreview(
    imagePath: String,
    binOutputPath: String,
    metaOutputPath: String,
    isNeedDither: Boolean = true
): WallpaperPreview {

    checkNotReleased()

    GlobalLogger.INSTANCE.i("AccessoryController", "generateWallpaperPreview() imagePath=$imagePath binOutputPath=$binOutputPath metaOutputPath=$metaOutputPath isNeedDither=$isNeedDither")
    // An ActionReceiver result carries the PNG bytes, and an EventReporter result carries a
    // DitherConvertError that becomes the thrown exception.
    val result = generateWallpaperPreviewInternal(imagePath, binOutputPath, metaOutputPath, isNeedDither)
    return when (result) {
        is ActionReceiver -> WallpaperPreview(result.value, binOutputPath, metaOutputPath)
        is EventReporter -> throw result.value.toWallpaperPreviewException()
    }
}

internal fun DitherConvertError.toWallpaperPreviewException(): WallpaperPreviewException {
    // For example, WRITE_BIN_FAILED yields 7203 with the message "Wallpaper preview generation
    // failed: WRITE_BIN_FAILED", and UNKNOWN falls back to 7200.
    val code = when (this) {
        DitherConvertError.IMAGE_DECODE_FAILED -> 7201
        DitherConvertError.CONVERT_FAILED -> 7202
        DitherConvertError.WRITE_BIN_FAILED -> 7203
        DitherConvertError.WRITE_META_FAILED -> 7204
        DitherConvertError.UNKNOWN -> 7200
    }
    return WallpaperPreviewException(code, "Wallpaper preview generation failed: $this")
}

internal suspend fun generateWallpaperPreviewInternal(
    imagePath: String,
    binOutputPath: String,
    metaOutputPath: String,
    isNeedDither: Boolean
): AbstractMarker<ByteArray, DitherConvertError> {
    val context = LocalDitherImageConvert_androidKt.currentPlatformContext()

    // A conversion that reports its own error returns it unchanged, while any thrown
    // non-cancellation exception becomes CONVERT_FAILED.
    val preview = try {
        val convertResult =
            LocalDitherImageConvert.convertImageToPreview(context, imagePath, algType = DitherAlgType.FLOYD_STEINBERG, isNeedDither = isNeedDither)
        when (convertResult) {
            is ActionReceiver -> convertResult.value
            is EventReporter -> return EventReporter(convertResult.value)
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        GlobalLogger.INSTANCE.i("AccessoryController", "generateWallpaperPreview()/预览转换异常：${e.message}")
        return EventReporter(DitherConvertError.CONVERT_FAILED)
    }

    // An empty PNG counts as a conversion failure, so neither the BIN nor the meta file is
    // written.
    if (preview.previewPng.isEmpty()) {
        GlobalLogger.INSTANCE.i("AccessoryController", "generateWallpaperPreview()/预览图编码失败（PNG 字节为空）")
        return EventReporter(DitherConvertError.CONVERT_FAILED)
    }

    // The BIN is written first, and a BIN error returns early, leaving the meta path untouched.
    val binResult = LocalDitherImageConvert.convertPreviewToBin(context, preview, binOutputPath)
    if (binResult is EventReporter) return EventReporter(binResult.value)
    // The write runs on the IO dispatcher and hands back the exception as a value, so logging and
    // the WRITE_META_FAILED mapping happen back in the caller's context.
    val writeMetaError: Throwable? = withContext(Dispatchers.IO) {
        try {
            FileUtils.writeBytes(metaOutputPath, preview.previewPng)
            null
        } catch (e: Throwable) {
            e.rethrowIfCancellation()
            e
        }
    }
    if (writeMetaError != null) {
        GlobalLogger.INSTANCE.i("AccessoryController", "generateWallpaperPreview()/meta 落盘失败：${writeMetaError.message}")
        return EventReporter(DitherConvertError.WRITE_META_FAILED)
    }
    return ActionReceiver(preview.previewPng)
}

fun AccessoryController.setWallpaper(binPath: String, metaPath: String): Flow<WallpaperSetState> {
    checkNotReleased()

    GlobalLogger.INSTANCE.i("AccessoryController", "setWallpaper() binPath=$binPath metaPath=$metaPath")

    // Without a connected context the flow emits a single Failed state with code 7000 and makes no
    // transfer attempt.
    val facade = currentContext
        ?: return flowOf(
            WallpaperSetState.Failed(WallpaperSetException(7000, "Device not connected"))
        )

    return channelFlow {
        val imageBytes: ByteArray? = try {
            withContext(Dispatchers.IO) { FileUtils.readBytes(binPath) }
        } catch (e: Throwable) {
            e.rethrowIfCancellation()
            GlobalLogger.INSTANCE.i("AccessoryController", "setWallpaper() 读取 BIN 失败：${e.message}")
            null
        }
        // An unreadable file and an empty one both end with code 7224, the same code used later
        // for an unclassified protocol error.
        if (imageBytes == null || imageBytes.isEmpty()) {
            send(
                WallpaperSetState.Failed(
                    WallpaperSetException(
                        7224,
                        "Wallpaper bin file is empty or unreadable"
                    )
                )
            )
            return@channelFlow
        }

        val agent = facade.agentUseCase.facade.trcSession
        // Conflated, so a slow collector sees only the latest progress, and trySend from the
        // device callback never suspends.
        val progressHop = kotlinx.coroutines.channels.Channel<Float>(kotlinx.coroutines.channels.Channel.CONFLATED)
        val terminal = CompletableDeferred<WallpaperSetState>()

        // Publishing these lets cancelWallpaper reach this transfer; a newer call overwrites them,
        // which is why cleanup compares by identity.
        wallpaperManager = agent
        wallpaperTerminal = terminal

        // Started before the transfer so progress callbacks are forwarded while the main coroutine
        // waits on terminal.
        val progressDrain = launch {
            for (p in progressHop) {
                send(WallpaperSetState.InProgress(p))
            }
        }
        var terminalEmitted = false
        try {
            val info = facade.deviceInfo
            agent.startWallpaperFlow(
                info.deviceType,
                info.serialNumber,
                binPath,
                metaPath,
                object : StringResultCallback {
                    override fun onProgress(progress: Float) {
                        progressHop.trySend(progress)
                    }

                    // CompletableDeferred keeps only the first completion, so a callback arriving
                    // after cancelWallpaper has completed it is ignored.
                    override fun onSuccess(value: String) {
                        terminal.complete(WallpaperSetState.Success(value))
                    }

                    override fun onFail(reason: Int) {
                        // For example, a reason that ProtocolReason.ofCode maps to REFRESHING
                        // becomes Failed with code 7222.
                        val protocolReason = ProtocolReason.ofCode(reason)
                        val failure = when (protocolReason) {
                            ProtocolReason.LOWPOWER -> WallpaperSetState.Failed(
                                WallpaperSetException(7220, "Wallpaper set failed: LOW_BATTERY")
                            )

                            ProtocolReason.TEMPERATURELIMIT -> WallpaperSetState.Failed(
                                WallpaperSetException(
                                    7221,
                                    "Wallpaper set failed: TEMPERATURE_TOO_LOW"
                                )
                            )

                            ProtocolReason.REFRESHING -> WallpaperSetState.Failed(
                                WallpaperSetException(7222, "Wallpaper set failed: REFRESHING")
                            )

                            ProtocolReason.UNKNOWN -> WallpaperSetState.Failed(
                                WallpaperSetException(
                                    7224,
                                    "Wallpaper set failed with an unclassified protocol error"
                                )
                            )
                        }
                        terminal.complete(failure)
                    }
                }
            )
            // Suspends until a device callback or cancelWallpaper completes terminal; if the
            // collector cancels here, the finally block still runs and calls notifyPending.
            val finalState = terminal.await()
            terminalEmitted = true
            send(finalState)
        } finally {
            // Closing the channel ends the drain loop, and later progress callbacks then fail
            // their trySend without throwing.
            progressHop.close()
            progressDrain.cancel()
            // The transfer is still pending unless a terminal state was reached
            if (!terminalEmitted) {
                agent.notifyPending()
            }
            // Clears the shared fields only if they still belong to this call, leaving those of a
            // newer setWallpaper in place.
            if (wallpaperTerminal === terminal) {
                wallpaperTerminal = null
                wallpaperManager = null
            }
        }
    }
}

fun AccessoryController.cancelWallpaper() {
    checkNotReleased()

    GlobalLogger.INSTANCE.i("AccessoryController", "cancelWallpaper()")

    // With no transfer registered this returns at once, so a second cancel does nothing.
    val agent = wallpaperManager ?: return
    val terminal = wallpaperTerminal

    // Clearing the fields first makes the setWallpaper cleanup see a mismatch and skip its own
    // clearing.
    wallpaperManager = null
    wallpaperTerminal = null

    agent.notifyPending()

    // Code 7223 marks cancellation, and setWallpaper sends it as its terminal state without
    // calling notifyPending again; if the device already completed terminal, this has no effect.
    terminal?.complete(
        WallpaperSetState.Failed(
            WallpaperSetException(7223, "Wallpaper set failed: CANCELLED")
        )
    )
}
