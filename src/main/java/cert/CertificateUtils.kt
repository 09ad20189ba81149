package cert

import java.util.Collections

object CertificateUtils {
    /** An unmodifiable copy of the given elements (KeepAlivePrefs.getHandshake's certificate lists). */
    @JvmStatic
    fun <T> immutableList(vararg elements: T): List<T> = Collections.unmodifiableList(elements.toList())
}
