package app.oneid.bridge

/** Told a width and height (a view's or a video's). */
fun interface SizeListener {
    fun invoke(width: Int, height: Int)
}
