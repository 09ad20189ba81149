package media.codec

/** An audio encoder of a recording: started once, fed PCM chunks, stopped once. */
interface Encoder {
    fun start()

    fun stop()

    fun encodeFrame(bytes: ByteArray)
}
