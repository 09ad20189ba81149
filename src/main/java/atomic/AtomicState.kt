package atomic

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** A value changed atomically through [UPDATER]. */
class AtomicState(@JvmField @Volatile var value: Any?) {
    companion object {
        @JvmField
        val UPDATER: AtomicReferenceFieldUpdater<AtomicState, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(AtomicState::class.java, Any::class.java, "value")
    }
}
