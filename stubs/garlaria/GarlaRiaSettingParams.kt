// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): the plain settings form
// of a client (app identity, user, device facts, debug switches, where configs come from), which
// GarlaRiaSetting(settingParams) turns into its builder form.
package garlaria

import garlaria.setting.ConfigMode
import garlaria.setting.SettingBuilder
import model.ServerProjectType

class GarlaRiaSettingParams {
    var appId: String = ""
    var appSecret: String = ""
    var userId: String = ""
    var isDebug: Boolean = false
    var packageName: String = ""
    var appVersion: String = ""
    var devModel: String = ""
    var devManufacturer: String = ""
    var androidSystemVersion: String = ""
    var isDebugLog: Boolean = false
    var mode: ConfigMode = ConfigMode.FROM_SERVER

    /** Custom properties sent with every pull. */
    val extraParams: MutableMap<String, String> = LinkedHashMap()

    fun toBuilder(): SettingBuilder = SettingBuilder().also {
        it.appId = appId
        it.appSecret = appSecret
        it.userInfo = ServerProjectType(userId)
        it.debuggable = isDebug
        it.logEnabled = isDebugLog
        it.mode = mode
        it.appInfo["bundleId"] = packageName
        it.appInfo["appVersion"] = appVersion
        it.appInfo["deviceModel"] = devModel
        it.appInfo["deviceBrand"] = devManufacturer
        it.appInfo["androidSystemVersion"] = androidSystemVersion
        it.extraParams.putAll(extraParams)
    }
}
