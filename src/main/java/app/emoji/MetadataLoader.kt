package app.emoji

/** Loads the emoji metadata and reports to the callback. */
interface MetadataLoader {
    fun load(callback: LoaderCallback)
}
