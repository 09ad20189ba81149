// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): the client's request
// settings under their R8 names, as the resource hub's task-config fetch reads them (a: the
// register tag, b: the logger, q: app id, n: the device uuid, o: the app key the request is signed
// with, y: the request target, d: the SDK version, B/I: extra request fields, D: encrypted
// requests, E: their key).
package garlaria.setting

import android.util.Log

class RequestSetting(setting: GarlaRiaSetting) {
    @JvmField var a: String = setting.appId
    @JvmField var b: RLogger? = RLogger()
    @JvmField var q: String = setting.appId
    @JvmField var n: String = setting.uuid ?: ""
    @JvmField var o: String = setting.appSecret
    @JvmField var y: w8.f_2 = w8.f_2.PROJECT
    @JvmField var d: String = setting.sdkVersion
    @JvmField var B: Any? = null
    @JvmField var I: Any? = null
    @JvmField var D: Boolean = false
    @JvmField var E: String? = null
}

/** The SDK's logger: R logs a line, T a failure. */
class RLogger {
    fun R(tag: String, msg: String, debugOnly: Boolean) {
        Log.d(tag, msg)
    }

    fun T(tag: String, msg: String, t: Throwable?) {
        Log.e(tag, msg, t)
    }
}

/** The client's network holder: b is the host's network. */
class NetHolder(@JvmField val b: Any?)
