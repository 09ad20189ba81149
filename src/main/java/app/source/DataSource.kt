package app.source

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

/**
 * The container writer of a recording (OrientationUtils.openDataSource / createWriter): it takes the
 * encoder's track and samples into a file, or, when [isDirectOutput], turns each sample into the
 * bytes that are handed on as they come (a stream).
 */
interface DataSource {
    fun addTrack(format: MediaFormat): Int

    fun start()

    fun stop()

    fun isDirectOutput(): Boolean

    fun toBytes(buffer: ByteBuffer, info: MediaCodec.BufferInfo): ByteArray

    fun writeSampleData(trackIndex: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo)
}
