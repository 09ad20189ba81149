package app.usage

import java.util.concurrent.ConcurrentHashMap

/** The resource hub's record of when a load (load mode 1) last used each resource. */
class ResUsageTracker {
    @JvmField
    val lastUsed = ConcurrentHashMap<String, Long>()

    fun track(resId: String) {
        lastUsed[resId] = System.currentTimeMillis()
    }
}
