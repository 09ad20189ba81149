package endpoints

import android.net.Uri

/** The app's endpoint registry; CallbackRunnable indexes 5-7 read its base URI, which loads it. */
object EndpointRegistry {
    /** The endpoints' base URI: the system property callenia.endpoints.base, empty when unset. */
    @JvmField val baseUri: Uri = Uri.parse(System.getProperty("callenia.endpoints.base", ""))
}
