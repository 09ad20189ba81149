// Stand-in for the ResHub SDK's native-library loading setting (the maker's, not served): the loader
// its patch merger would load libbspatch with (the stand-in MergeUtil merges in Java).
package nativelib

object NativeLoading {
    @JvmField
    var loader: ((String) -> Unit)? = null
}
