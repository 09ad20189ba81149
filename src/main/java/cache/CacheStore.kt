/*
 * A mutable holder for a cached config's settings: each string field starts empty, the optional
 * ids, flags and user info start null, and fromCache starts false.
 */
package cache

import model.ServerProjectType

/** The settings a cached config was fetched with (copied from GarlaRiaSetting). */
class CacheStore {
    var scene: String = ""
    var appId: String = ""
    var configJson: String = ""
    var groupName: String? = null
    var uuid: String? = null
    var channel: String = ""
    var region: String = ""
    var environment: String = ""
    var channelName: String = ""
    var tag: String = ""
    var sdkVersion: String = ""
    var enabled: Boolean? = null
    var key: String = ""
    var debuggable: Boolean? = null
    var userInfo: ServerProjectType? = null
    /**
     * Stays false on a new instance until it is set.
     */
    var fromCache: Boolean = false
}
