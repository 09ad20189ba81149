package galderel

/** A resource's identity in the resource hub: where its files are stored. */
interface ResConfig {
    fun resId(): String

    fun version(): String

    fun storeDir(): String?

    fun appId(): String

    fun appKey(): String

    fun env(): String
}
