package decoding

/** Receives the decoder's output buffers. */
fun interface OutputListener {
    fun onOutputBuffer(index: Int)
}
