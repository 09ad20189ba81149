package app.core

import galderel.ResEnvironment
import galderel.ResType

/**
 * Who a resource hub serves: the app's uuid (its id), name, resource type and group, where its
 * preset resources lie, the host version and device id it reports, and the config store suffix.
 */
class AppInfo2 {
    var uuid: Any? = null
    var name: Any? = null
    var crate: ResType = ResType.AndroidApp
    var group: Any? = null
    var localPresetPath: String? = null
    var appVersion: String? = null
    var configStoreSuffix: String? = null
    var deviceId: Any? = null
    var env: ResEnvironment = ResEnvironment.Release
    // read under these names by the hub's files
    val appId: Any? get() = uuid
    val appName: Any? get() = name
    /** The app key the hub's GarlaRia client signs with: getOrCreateResource sets it as the hub's name. */
    var appKey: Any?
        get() = name
        set(value) { name = value }
    val resType: ResType get() = crate
    val storeName: Any? get() = configStoreSuffix
    val packageName: Any? get() = AppGlobals.context?.packageName
}
