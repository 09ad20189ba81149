package app.listener

/** Receives what an encoder produces when its container writes to no file (a stream). */
interface InterruptionRecorder {
    fun onEncodedData(bytes: ByteArray)
}
