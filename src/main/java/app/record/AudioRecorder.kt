/*
 * Captures microphone audio as 16-bit PCM on a background thread, writing it to a file, handing
 * each chunk to a callback, or both. start must come first: it checks the config, builds the
 * AudioRecord, opens the output file and launches the read loop. pause and resume only flip a flag
 * that the loop checks, so the device keeps being read while paused. The loop feeds the amplitude
 * fields through measure, and getAmplitude reads them. stop, cancel and dispose all go through
 * finish, which ends the loop, releases the device and, for WAV, fills in the header reserved at
 * start.
 */
package app.record

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import app.record.config.RecordConfig
import app.record.model.Encoder
import java.io.File
import java.io.RandomAccessFile
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.max

/**
 * Records 16-bit PCM from the microphone with AudioRecord: into a WAV or raw PCM file when the
 * config has a path, else handed chunk by chunk to [onData]. [onState] gets 0 (paused),
 * 1 (recording) and 2 (stopped).
 */
class AudioRecorder(
    private val config: RecordConfig,
    private val onData: ((ByteArray) -> Unit)?,
    private val onState: (Int) -> Unit,
) {
    @Volatile private var recording = false
    @Volatile private var paused = false
    @Volatile private var amplitude = -160.0
    @Volatile private var maxAmplitude = -160.0
    private var audioRecord: AudioRecord? = null
    private var thread: Thread? = null
    private var out: RandomAccessFile? = null
    private var dataBytes = 0L

    @SuppressLint("MissingPermission")
    fun start() {
        // Only the uncompressed encoders pass, because the loop writes the raw PCM bytes with no
        // encoding step.
        if (config.encoder != Encoder.Wav && config.encoder != Encoder.Pcm16bits) {
            throw IllegalArgumentException("Encoder not supported by this recorder: ${config.encoder.value()}")
        }
        // With neither a file nor a callback, every captured chunk would go nowhere.
        if (config.path == null && onData == null) throw IllegalArgumentException("No path and no stream to record to")
        val channelMask = if (config.numChannels == 2) AudioFormat.CHANNEL_IN_STEREO else AudioFormat.CHANNEL_IN_MONO
        val minSize = AudioRecord.getMinBufferSize(config.sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT)
        // A negative getMinBufferSize error code is also replaced by the 2048-byte floor.
        val bufferSize = max(minSize, 2048)
        // The device buffer is twice the read size; for example, a 2048-byte read buffer gives a
        // 4096-byte device buffer.
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, config.sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2)
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            throw IllegalStateException("Cannot initialize the microphone")
        }
        config.path?.let { path ->
            File(path).parentFile?.mkdirs()
            val file = RandomAccessFile(path, "rw")
            // Truncates an existing file so that no older audio is left after the new data.
            file.setLength(0)
            // Reserves 44 zero bytes for the WAV header, which writeWavHeader fills in once the
            // data length is known.
            if (config.encoder == Encoder.Wav) file.write(ByteArray(44))
            out = file
        }
        audioRecord = record
        record.startRecording()
        recording = true
        paused = false
        onState(1)
        val buffer = ByteArray(bufferSize)
        thread = Thread({
            while (recording) {
                val read = record.read(buffer, 0, buffer.size)
                // A zero or negative read (an error code) is skipped after a short sleep, so the
                // loop does not spin.
                if (read <= 0) {
                    Thread.sleep(5)
                    continue
                }
                // The device is still read while paused, but that data is dropped, so it is never
                // measured, written or sent.
                if (paused) continue
                measure(buffer, read)
                // The chunk is copied because the next read reuses the buffer while the chunk may
                // still be in use by the callback.
                val chunk = buffer.copyOf(read)
                out?.write(chunk)
                dataBytes += read
                onData?.invoke(chunk)
            }
        }, "AudioRecorder")
        thread!!.start()
    }

    private fun measure(buffer: ByteArray, length: Int) {
        var peak = 0
        var i = 0
        while (i + 1 < length) {
            // The low byte is taken unsigned and the high byte signed, little-endian. For example,
            // bytes 0x00, 0x80 give -32768, whose absolute value gives 0 dBFS, while a peak of
            // 16384 gives about -6.02.
            val sample = (buffer[i].toInt() and 0xff) or (buffer[i + 1].toInt() shl 8)
            peak = max(peak, abs(sample.toShort().toInt()))
            i += 2
        }
        // dBFS of the loudest sample: 0 at full scale, -160 for silence.
        amplitude = if (peak == 0) -160.0 else 20 * log10(peak / 32768.0)
        // The maximum is only ever raised, so it holds the loudest level seen since this recorder
        // was built.
        maxAmplitude = max(maxAmplitude, amplitude)
    }

    fun isRecording(): Boolean = recording

    fun isPaused(): Boolean = paused

    fun pause() {
        // Calling pause when not recording or already paused does nothing and sends no state.
        if (recording && !paused) {
            paused = true
            onState(0)
        }
    }

    fun resume() {
        if (recording && paused) {
            paused = false
            onState(1)
        }
    }

    fun getAmplitude(): List<Double> = listOf(amplitude, maxAmplitude)

    /** Stops and hands the file path (null when streaming) to [callback]. */
    fun stop(callback: (Any?) -> Unit) {
        finish()
        // finish has already closed the file and, for WAV, written its header before the path is
        // handed over.
        callback(config.path)
    }

    /** Stops and deletes what was recorded. */
    fun cancel() {
        finish()
        config.path?.let { File(it).delete() }
    }

    fun dispose() {
        finish()
    }

    private fun finish() {
        // A second stop, cancel or dispose returns here without sending state 2 again.
        if (audioRecord == null) return
        recording = false
        // Waits up to two seconds for the loop to see the cleared flag before the device is
        // stopped.
        thread?.join(2000)
        thread = null
        audioRecord?.let {
            it.stop()
            it.release()
        }
        audioRecord = null
        out?.let { file ->
            if (config.encoder == Encoder.Wav) writeWavHeader(file)
            file.close()
        }
        out = null
        paused = false
        onState(2)
    }

    private fun writeWavHeader(file: RandomAccessFile) {
        val channels = config.numChannels
        // For example, 44100 Hz stereo gives 44100 * 2 * 2 = 176400 bytes per second and a block
        // align of 4.
        val byteRate = config.sampleRate * channels * 2
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // The RIFF size is 36 plus the data bytes; for example, 1000 data bytes give 1036.
        header.put("RIFF".toByteArray()).putInt((36 + dataBytes).toInt()).put("WAVE".toByteArray())
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort())
        header.putInt(config.sampleRate).putInt(byteRate).putShort((channels * 2).toShort()).putShort(16)
        header.put("data".toByteArray()).putInt(dataBytes.toInt())
        file.seek(0)
        file.write(header.array())
    }
}
