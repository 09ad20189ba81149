package app.record.model

/** The encoders a recording can ask for, by the name Dart sends. */
enum class Encoder(private val wireName: String) {
    AacLc("aacLc"),
    AacEld("aacEld"),
    AacHe("aacHe"),
    AmrNb("amrNb"),
    AmrWb("amrWb"),
    Opus("opus"),
    Flac("flac"),
    Wav("wav"),
    Pcm16bits("pcm16bits");

    fun value(): String = wireName

    companion object {
        @JvmStatic
        fun from(name: String?): Encoder? = entries.firstOrNull { it.wireName == name }
    }
}
