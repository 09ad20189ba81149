// Stand-in for the ResHub SDK's default native-library loader (the maker's, not served).
package loader

object LoaderDefaults {
    @JvmField
    val standard: (String) -> Unit = { System.loadLibrary(it) }
}
