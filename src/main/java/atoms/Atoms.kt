package atoms

import atomic.AtomicState

object Atoms {
    @JvmStatic
    fun create(value: Any?): AtomicState = AtomicState(value)
}
