package audioprocessing

import java.nio.ByteBuffer

/** Changes playback speed and pitch (the last step of the chain). */
class SpeedProcessor : AudioProcessor {
    var speed = 1.0f
    var pitch = 1.0f
    var pendingInputFormat: AudioFormat = AudioFormat.NOT_SET
    var pendingOutputFormat: AudioFormat = AudioFormat.NOT_SET
    var inputFormat: AudioFormat = AudioFormat.NOT_SET
    var outputFormat: AudioFormat = AudioFormat.NOT_SET
    var buffer: ByteBuffer = AudioProcessor.EMPTY_BUFFER
    var outputBuffer: ByteBuffer = AudioProcessor.EMPTY_BUFFER
    var pendingOutputSampleRate = -1
}
