package audioprocessing

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** A step of the audio sink's processing chain. */
interface AudioProcessor {
    companion object {
        @JvmField
        val EMPTY_BUFFER: ByteBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder())
    }
}
