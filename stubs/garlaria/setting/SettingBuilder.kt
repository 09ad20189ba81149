// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): the builder of a
// GarlaRiaSetting. The fields are what GarlaRiaSetting copies; the setters are what the app sets.
package garlaria.setting

import app.garlaria.GarlaRiaState
import model.ServerProjectType
import model.StrategyConfig
import model.TabType
import monitor.MonitorConfig

class SettingBuilder {
    @JvmField var appId: String = ""
    @JvmField var appSecret: String = ""
    @JvmField var channel: String = ""
    @JvmField var scene: String = TabType.DEFAULT.value()
    val extraParams: LinkedHashMap<String, Any> = LinkedHashMap()
    val allowedKeys: LinkedHashSet<String> = LinkedHashSet()
    @JvmField var version: Int? = null
    @JvmField var region: String = ""
    @JvmField var environment: String = ""
    @JvmField var channelName: String = ""
    @JvmField var sdkVersion: String = "1.0"
    @JvmField var userInfo: ServerProjectType? = null
    val netConfig: GarlaRiaState = GarlaRiaState.INSTANCE
    val strategy: StrategyConfig = StrategyConfig()
    @JvmField var debuggable: Boolean? = null
    @JvmField var enabled: Boolean? = true
    @JvmField var cacheEnabled: Boolean = true
    @JvmField var logEnabled: Boolean = false
    @JvmField var reportEnabled: Boolean = false
    val monitor: MonitorConfig = MonitorConfig()
    @JvmField var autoRefresh: Boolean = false
    @JvmField var fromCache: Boolean = true
    @JvmField var extraInfo: String = ""
    @JvmField var configJson: String = ""
    @JvmField var refreshInterval: Int = 0
    @JvmField var key: String = ""
    @JvmField var pathPrefix: String = server.ServerHost.RELEASE.url()
    @JvmField var tag: String = ""
    @JvmField var groupName: String = ""
    @JvmField var triggerTypes: Int = 0
    @JvmField var versionCheck: Boolean = false
    @JvmField var mode: ConfigMode = ConfigMode.FROM_SERVER

    /** Device and app facts the client sends with each pull. */
    val appInfo: LinkedHashMap<String, String> = LinkedHashMap()

    fun setAppId(value: String) { appId = value }
    fun setAppKey(value: String) { appSecret = value }
    fun setUserId(value: String) { userInfo = ServerProjectType(value) }
    fun setDeviceId(value: String) { appInfo["deviceId"] = value }
    fun setBundleId(value: String) { appInfo["bundleId"] = value }
    fun setAppVersion(value: String) { appInfo["appVersion"] = value }
    fun setEnableTriggerType(flags: Int) { triggerTypes = flags; autoRefresh = (flags and TriggerType.PERIODIC.flag()) != 0 }
    fun setUpdateIntervalInSeconds(seconds: Int) { refreshInterval = seconds }
    fun setEnablePullLog(value: Boolean) { logEnabled = value }
    fun setEnableVersionCheck(value: Boolean) { versionCheck = value }
    fun setDeviceModel(value: String) { appInfo["deviceModel"] = value }
    fun setDeviceBrand(value: String) { appInfo["deviceBrand"] = value }
    fun setAndroidSystemVersion(value: String) { appInfo["androidSystemVersion"] = value }
    fun setSupportArmv8(value: Boolean) { appInfo["supportArmv8"] = value.toString() }

    /** Custom properties sent with every pull; the server may target configs by them. */
    @Suppress("UNCHECKED_CAST")
    fun getCustomProperties(): MutableMap<Any?, Any?> = extraParams as MutableMap<Any?, Any?>
}
