package galderel

/** A resource's identity in the resource hub: where its files are stored. */
interface ResConfig {
    fun resId(): String

    fun version(): String

    fun storeDir(): String?

    fun appId(): String

    fun appKey(): String

    fun env(): String

    /** The key a resource's file is named after (app.core.ResourceFilePathBuilder): its id and version. */
    fun fileKey(): String = resId() + "_" + version()
}
