package codecapi

import android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint

/** The performance point a decoder must cover: 1280x720 at 60 frames a second. */
object PerformancePointApi {
    @JvmStatic
    var ready = false

    @JvmStatic
    fun initPerformancePointApi() {
        ready = true
    }

    @JvmStatic
    fun createTargetPerformancePoint(): PerformancePoint = PerformancePoint(1280, 720, 60)
}
