package datasources

import java.io.InputStream

/** Opens the body of a fetched response. */
fun interface StreamSource {
    fun openStream(): InputStream?
}
