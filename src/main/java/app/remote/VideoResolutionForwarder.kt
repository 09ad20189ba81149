/*
 * Passes a player's video-size changes for one monitor to the session's surface resizer, on the
 * main thread, and ignores the other player callbacks.
 */
package app.remote

import android.os.Looper
import com.landalia.sdk.MediaDefine
import com.landalia.sdk.LandaLiaEventListener

class VideoResolutionForwarder(
    val controller: RemoteControlSession,
    val monitorIndex: Int
) : LandaLiaEventListener.IPlayerListener {

    override fun onPlayerVideoResolutionChange(width: Int, height: Int) {
        // On the main looper the resize runs at once; otherwise a DelayedDispatch with the size
        // and index is posted to the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            controller.surfaceResizer.resizeSurface(monitorIndex, width, height)
            return
        }
        controller.mainHandler.post(DelayedDispatch(controller, width, height, monitorIndex))
    }

    /**
     * Errors, state changes and message-channel events are ignored.
     */
    override fun OnPlayerError(error: MediaDefine.PlayStreamError) = Unit

    override fun OnPlayerState(state: MediaDefine.PlayStreamState) = Unit

    override fun OnPlayerMsgChannelReady(channel: Int) = Unit

    override fun OnPlayerMsgChannelRecv(channel: String?, msg: ByteArray?, size: Int) = Unit
}
