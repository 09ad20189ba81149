package loader

/** Loads a native library by name; true when it is loaded. */
interface NativeLoader {
    fun loadNativeLibrary(libraryName: String): Boolean
}
