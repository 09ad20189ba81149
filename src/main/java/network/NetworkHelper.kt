package network

import java.net.URL
import java.net.URLConnection
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

object NetworkHelper {
    /** The privacy monitor's API-call counter (flare), set once flare is enabled. */
    @JvmStatic
    var flareRecorder: tracker.ApiCallTracker? = null

    @JvmStatic
    fun openConnection(url: URL): URLConnection = url.openConnection()

    /** A direct float buffer of [count] floats in native byte order, for GL vertex data. */
    @JvmStatic
    fun allocateFloatBuffer(count: Int): FloatBuffer =
        ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
}
