package actions

import app.insta360.bridge.AccessoryBridge
import app.insta360.bridge.DeviceAction
import app.insta360.bridge.OnceContinuation
import com.melsatra.insta360micsdk.wallpaper.WallpaperSetState
import com.melsatra.insta360micsdk.wallpaper.setWallpaper
import kotlinx.coroutines.flow.first
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The bridge's wallpaper set: answered with the set flow's terminal state (a progress state that
 * its drain sends late may follow it), the device's file id; a Failed state is thrown, so the
 * bridge answers its code (7223 after cancelWallpaper).
 */
class WallpaperSetAction(
    @JvmField val bridge: AccessoryBridge,
    @JvmField val binPath: String,
    @JvmField val metaPath: String,
) : DeviceAction {
    override fun run(continuation: OnceContinuation): Any? = suspend {
        when (val state = bridge.controller.setWallpaper(binPath, metaPath).first { it !is WallpaperSetState.InProgress }) {
            is WallpaperSetState.Success -> state.fileId
            is WallpaperSetState.Failed -> throw state.exception
            is WallpaperSetState.InProgress -> throw IllegalStateException("Wallpaper set ended without a terminal state")
        }
    }.startCoroutineUninterceptedOrReturn(continuation)
}
