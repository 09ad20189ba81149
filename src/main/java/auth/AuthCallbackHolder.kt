package auth

import com.tencent.callenia.app.TimestampedEntry

/** Predicate over queued entries, selected by [kind]; kind 9 matches shares whose time ran out. */
class AuthCallbackHolder(@JvmField val kind: Int) : (Any?) -> Boolean {
    override fun invoke(entry: Any?): Boolean = when (kind) {
        else -> !(entry as TimestampedEntry).isAlive()
    }
}
