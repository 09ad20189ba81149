package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The hub's view of the network: the current connection kind, read from the ConnectivityManager.
 */
class NetworkDelegate(private val context: Context) {

    /** The connection kind and the number reported for it. */
    enum class NetworkConfig(val value: Int) {
        NONE(0),
        WIFI(1),
        MOBILE(2),
        ETHERNET(3),
        OTHER(4),
    }

    val networkStatus: NetworkConfig
        get() {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return NetworkConfig.NONE
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return NetworkConfig.NONE
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkConfig.WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkConfig.MOBILE
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkConfig.ETHERNET
                else -> NetworkConfig.OTHER
            }
        }
}
