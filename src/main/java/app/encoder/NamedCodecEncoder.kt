/*
 * Encodes raw PCM audio with a platform codec opened by name and passes the compressed output on.
 * start must run before encodeFrame, which splits each chunk across the codec's input buffers,
 * stamps each buffer from the running frame count, and drains output after every queue. Output
 * goes to the container writer, or as bytes to the listener when the writer outputs directly. stop
 * queues end-of-stream, drains to the final buffer, then releases the codec.
 */
package app.encoder

import android.media.MediaCodec
import android.media.MediaFormat
import app.listener.InterruptionRecorder
import app.record.RecordingSession
import app.util3.OrientationUtils
import media.codec.Encoder

/**
 * The recording encoder on a platform codec found by name (OrientationUtils.createEncoder): PCM chunks
 * go into the codec, stamped by the frames before them; its output goes into the format's container
 * writer (a file), or, when the writer outputs directly, to [listener] as bytes.
 */
class NamedCodecEncoder(
    session: RecordingSession,
    format: OrientationUtils,
    private val mediaFormat: MediaFormat,
    private val listener: InterruptionRecorder,
    codecName: String,
) : Encoder {
    private val codec = MediaCodec.createByCodecName(codecName)
    private val container = format.createWriter(session.config)
    private val bufferInfo = MediaCodec.BufferInfo()
    private val sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
    /**
     * Two bytes per sample times the channel count; stereo gives 4 bytes, so a 4096-byte chunk
     * counts as 1024 frames.
     */
    private val frameSize = 2 * mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
    private var frames = 0L
    private var trackIndex = -1
    private var running = false

    override fun start() {
        if (running) return
        codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        codec.start()
        running = true
    }

    override fun stop() {
        if (!running) return
        running = false
        val index = codec.dequeueInputBuffer(TIMEOUT_US)
        if (index >= 0) {
            // Timestamps are in microseconds: 44100 frames at 44100 Hz gives 1,000,000.
            codec.queueInputBuffer(index, 0, 0, frames * 1000000L / sampleRate, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
            drain(true)
        }
        codec.stop()
        codec.release()
        // The container is started only once the output format arrives, which is what sets
        // trackIndex.
        if (trackIndex >= 0) container.stop()
    }

    override fun encodeFrame(bytes: ByteArray) {
        if (!running) return
        var offset = 0
        while (offset < bytes.size) {
            val index = codec.dequeueInputBuffer(TIMEOUT_US)
            // With no free input buffer, draining output lets the codec free one before the retry.
            if (index < 0) {
                drain(false)
                continue
            }
            val input = codec.getInputBuffer(index)!!
            input.clear()
            val count = minOf(input.remaining(), bytes.size - offset)
            input.put(bytes, offset, count)
            codec.queueInputBuffer(index, 0, count, frames * 1000000L / sampleRate, 0)
            frames += count / frameSize
            offset += count
            drain(false)
        }
    }

    /** Hands on what the codec has produced; at the end of the stream, until its last buffer. */
    private fun drain(endOfStream: Boolean) {
        var idle = 0
        while (true) {
            // Polls without waiting while encoding; at the end of the stream each poll waits up to
            // TIMEOUT_US.
            val index = codec.dequeueOutputBuffer(bufferInfo, if (endOfStream) TIMEOUT_US else 0)
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = container.addTrack(codec.outputFormat)
                container.start()
            } else if (index >= 0) {
                val output = codec.getOutputBuffer(index)!!
                // Codec-config buffers are skipped rather than written as samples.
                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) bufferInfo.size = 0
                if (bufferInfo.size > 0) {
                    output.position(bufferInfo.offset)
                    output.limit(bufferInfo.offset + bufferInfo.size)
                    if (container.isDirectOutput()) listener.onEncodedData(container.toBytes(output, bufferInfo))
                    else container.writeSampleData(trackIndex, output, bufferInfo)
                }
                codec.releaseOutputBuffer(index, false)
                if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
            } else if (!endOfStream || ++idle > 50) {
                return
            }
        }
    }

    private companion object {
        const val TIMEOUT_US = 10000L
    }
}
