package crypto

/** Loads a key by its alias. */
interface KeyProvider {
    fun loadKey(name: String?): Any?
}
