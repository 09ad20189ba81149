package app.task3

import androidx.media3.common.VideoSize

/** A video renderer host: its listener is told the video size, null when unknown (DispatchTask kind 12). */
class VideoRendererHost(@JvmField val sizeListener: SizeListener) {
    fun interface SizeListener {
        fun onVideoSizeChanged(size: VideoSize?)
    }
}
