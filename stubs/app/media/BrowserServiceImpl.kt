// Stand-in for androidx.media's framework browser service of MediaBrowserServiceCompat's API-21
// implementation (androidx.media is not in the build; its MediaBrowserServiceCompat is a stand-in
// too), under the name the tree gives it: the android.media.browse service that ErrorReporter kind 6
// creates, running in the compat service's context. The compat stand-in offers no browsing
// callbacks, so no client gets a root and a parent's children are none.
package app.media

import android.media.browse.MediaBrowser
import android.os.Bundle
import android.service.media.MediaBrowserService
import androidx.media.MediaBrowserServiceCompat
import app.platform2.ErrorReporter

class BrowserServiceImpl(val impl: ErrorReporter, val service: MediaBrowserServiceCompat) : MediaBrowserService() {
    init {
        attachBaseContext(service)
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? = null

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowser.MediaItem>>) {
        result.sendResult(null)
    }
}
