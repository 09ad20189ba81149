package app.diagnose.log

/** Shortens a text quoted in an error message. */
object EventReporter {
    /** Texts longer than [max] keep their first [max] characters followed by "..."; null reads "null". */
    @JvmStatic
    fun truncate(max: Int, text: String?): String {
        if (text == null) return "null"
        return if (text.length <= max) text else text.substring(0, max) + "..."
    }
}
