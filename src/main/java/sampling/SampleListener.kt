package sampling

/** Told of each sample value (onetap/share/DispatchTask opcode 1 hands it on from its thread). */
fun interface SampleListener {
    fun onSample(value: Int)
}
