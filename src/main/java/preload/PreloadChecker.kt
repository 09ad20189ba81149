package preload

/**
 * The resource hub's auto-preload checker: the hub it serves (owner), its log tag and the GarlaRia
 * listener (callback) the hub registers for it.
 */
class PreloadChecker {
    @JvmField var owner: Any? = null
    @JvmField var tag: Any? = null
    @JvmField var callback: Any? = null
}
