/*
 * Wraps System.loadLibrary as a (String) -> Unit function object, with one shared instance.
 */
package app.qq

/** Function reference to [System.loadLibrary]. */
class LibraryLoader : (String) -> Unit {
    override fun invoke(libraryName: String) = System.loadLibrary(libraryName)

    companion object {
        val loadLibraryRef = LibraryLoader()
    }
}
