package audioprocessing

/** The PCM format of an audio processor's input or output. */
class AudioFormat(val sampleRate: Int, val channelCount: Int, val encoding: Int) {
    companion object {
        @JvmField
        val NOT_SET = AudioFormat(-1, -1, -1)
    }
}
