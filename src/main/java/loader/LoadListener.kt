package loader

import java.util.concurrent.atomic.AtomicReference

/** Told of native library loads. */
interface LoadListener {
    fun onLoad(path: String?)
}

/** The registered native-load listeners (null or empty: none). */
object LoadListenerHolder {
    @JvmField
    val listeners: AtomicReference<Array<LoadListener>?> = AtomicReference(null)
}
