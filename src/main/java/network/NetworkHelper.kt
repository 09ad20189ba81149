package network

import java.net.URL
import java.net.URLConnection

object NetworkHelper {
    @JvmStatic
    fun openConnection(url: URL): URLConnection = url.openConnection()
}
