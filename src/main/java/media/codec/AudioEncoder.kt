/*
 * Timestamps raw audio chunks from a running sample count, then either hands them to the listener
 * as bytes or writes them to the writer's track, depending on the writer's direct-output mode.
 * start must run first, because it adds the track and starts the writer. Frames that arrive while
 * stopped are dropped.
 */
package media.codec

import android.media.MediaCodec
import android.media.MediaFormat
import app.util3.OrientationUtils
import app.listener.InterruptionRecorder
import app.record.RecordingSession
import java.nio.ByteBuffer

internal class AudioEncoder(
    session: RecordingSession,
    orientationHelper: OrientationUtils,
    private val format: MediaFormat,
    private val listener: InterruptionRecorder
) : Encoder {

    private val codec = orientationHelper.createWriter(session.config)
    private var sampleCount = 0L
    private val sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
    private val frameSizeInBytes = format.getInteger("x-frame-size-in-bytes")
    private var running: Boolean = false
    private val bufferInfo: MediaCodec.BufferInfo = MediaCodec.BufferInfo()
    private var outputIndex = -1

    override fun start() {
        if (running) return
        outputIndex = codec.addTrack(format)
        codec.start()
        running = true
    }

    override fun stop() {
        if (running) {
            running = false
            codec.stop()
        }
    }

    override fun encodeFrame(bytes: ByteArray) {
        if (!running) return
        val buffer = ByteBuffer.wrap(bytes)
        val sampleCount = buffer.remaining() / frameSizeInBytes
        bufferInfo.offset = buffer.position()
        // The offset is 0 and the size is the whole array, since wrap covers every byte.
        bufferInfo.size = buffer.limit()
        // The timestamp uses the frames written before this chunk. For example, at 44100 Hz, after
        // 44100 frames the stamp is 1000000 µs.
        bufferInfo.presentationTimeUs = (this.sampleCount * 1000000L / sampleRate)
        if (codec.isDirectOutput()) {
            listener.onEncodedData(codec.toBytes(buffer, bufferInfo))
        } else {
            codec.writeSampleData(outputIndex, buffer, bufferInfo)
        }
        this.sampleCount += sampleCount
    }
}
