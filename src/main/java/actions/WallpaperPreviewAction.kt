package actions

import app.insta360.bridge.AccessoryBridge
import app.insta360.bridge.DeviceAction
import app.insta360.bridge.OnceContinuation
import com.melsatra.insta360micsdk.wallpaper.generateWallpaperPreview
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The bridge's wallpaper preview: the SDK's bin and PNG meta written, answered as previewPng / binPath / metaPath. */
class WallpaperPreviewAction(
    @JvmField val bridge: AccessoryBridge,
    @JvmField val imagePath: String,
    @JvmField val binOutputPath: String,
    @JvmField val metaOutputPath: String,
    @JvmField val isNeedDither: Boolean,
) : DeviceAction {
    override fun run(continuation: OnceContinuation): Any? = suspend {
        val preview = bridge.controller.generateWallpaperPreview(imagePath, binOutputPath, metaOutputPath, isNeedDither)
        hashMapOf<String, Any>("previewPng" to preview.previewPng, "binPath" to preview.binPath, "metaPath" to preview.metaPath)
    }.startCoroutineUninterceptedOrReturn(continuation)
}
