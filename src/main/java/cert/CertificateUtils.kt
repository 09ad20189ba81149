package cert

import java.util.Collections
import java.util.Locale

object CertificateUtils {
    /** String.format in the US locale (the header checks' messages). */
    @JvmStatic
    fun format(format: String, vararg args: Any?): String = String.format(Locale.US, format, *args)

    /** Headers whose values a message leaves out: credentials and cookies. */
    @JvmStatic
    fun isSensitiveHeader(name: String): Boolean =
        name.equals("Authorization", ignoreCase = true) ||
            name.equals("Cookie", ignoreCase = true) ||
            name.equals("Proxy-Authorization", ignoreCase = true) ||
            name.equals("Set-Cookie", ignoreCase = true)

    /** An unmodifiable copy of the given elements (KeepAlivePrefs.getHandshake's certificate lists). */
    @JvmStatic
    fun <T> immutableList(vararg elements: T): List<T> = Collections.unmodifiableList(elements.toList())
}
