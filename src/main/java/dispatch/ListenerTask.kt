package dispatch

import cameraimpl.FrameReader
import cameraimpl.ImageAvailableListener

/** Tells a listener that the reader has an image (run on the listener's executor). */
class ListenerTask(@JvmField val kind: Int, @JvmField val reader: FrameReader, @JvmField val listener: ImageAvailableListener) : Runnable {
    override fun run() {
        listener.onImageAvailable(reader)
    }
}
