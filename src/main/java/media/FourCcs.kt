package media

/** mp4's four-character box type as text (package-private in media3's Atom). */
object FourCcs {
    @JvmStatic
    fun toText(type: Int): String =
        String(charArrayOf((type shr 24 and 0xff).toChar(), (type shr 16 and 0xff).toChar(), (type shr 8 and 0xff).toChar(), (type and 0xff).toChar()))
}
