package audio

/** Moves 16-bit samples from one buffer into another. */
interface SampleProcessor {
    fun copyShortBuffer(input: java.nio.ShortBuffer, output: java.nio.ShortBuffer)
}
