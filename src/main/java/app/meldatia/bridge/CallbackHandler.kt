package app.meldatia.bridge

import androidx.media.MediaBrowserServiceCompat

/** The media browser service's request handler: requests run against `service`. */
class CallbackHandler(@JvmField val service: MediaBrowserServiceCompat)
