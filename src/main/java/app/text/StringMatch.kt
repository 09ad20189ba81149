package app.text

object StringMatch {
    /** MIME types compare without regard to case. */
    @JvmStatic
    fun matches(a: String, b: String): Boolean = a.equals(b, ignoreCase = true)
}
