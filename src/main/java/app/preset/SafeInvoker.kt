/*
 * Wraps a no-argument function. Kind 0 runs it only for its effect and returns Unit. Any other
 * kind casts the result to a List and returns an empty list when the call throws
 * SSLPeerUnverifiedException.
 */
package app.preset

import javax.net.ssl.SSLPeerUnverifiedException

import kotlin.jvm.internal.Lambda

class SafeInvoker(
    @JvmField val delegate: Function0<*>,
    @JvmField val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        if (kind == 0) {
            // void call
            delegate.invoke()
            return Unit
        }
        // list call with SSL fallback
        return try {
            delegate.invoke() as List<*>
        } catch (e: SSLPeerUnverifiedException) {
            emptyList<Any?>()
        }
    }
}
