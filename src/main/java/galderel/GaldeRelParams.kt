/*
 * Holds the settings handed to a resource and config component: nine values come from the primary
 * constructor and eight more are fixed where they are declared, so every instance carries the same
 * fixed values. The no-argument constructor fills the nine with defaults. equals, hashCode and
 * toString are written by hand over one shared field order. hashCode also keeps slots for settings
 * that toString prints only as literal constants.
 */
package galderel

class GaldeRelParams(
    val appVersion: String?,
    val deviceId: String?,
    val isRdmTest: Boolean,
    val localPresetPath: String?,
    val configStoreSuffix: String?,
    val variantMap: Map<String, String>,
    val configUpdateStrategy: Int,
    val fetchProjectWhenAppOnly: Boolean,
    val customServerUrl: String?
) {
    /**
     * The values below are not constructor parameters, so no caller can change them;
     * configUpdateInterval always evaluates to 10800.
     */
    val completeCallbackOnMainThread: Boolean = true
    val configUpdateInterval: Int = 3 * 3600
    val multiProcessMode: Boolean = true
    val devModel: String? = ""
    val devManufacturer: String? = ""
    val appChannel: String? = ""
    val androidSystemVersion: String? = ""
    val reportLoadEventToTalbelor: Boolean = true

    /**
     * Defaults are an empty app version and device ID, preset path "res_hub", store suffix
     * "store", no variants, the shared default update strategy and no custom server URL.
     */
    constructor() : this(
        "",
        "",
        false,
        "res_hub",
        "store",
        emptyMap(),
        DeviceStateUtils.DEFAULT_CONFIG_UPDATE_STRATEGY,
        false,
        null
    )

    /**
     * Compares all seventeen properties. The eight fixed ones hold the same constants on every
     * instance, so in practice only the nine constructor values decide equality; variantMap is
     * compared by contents.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GaldeRelParams) return false

        if (appVersion != other.appVersion) return false
        if (deviceId != other.deviceId) return false
        if (isRdmTest != other.isRdmTest) return false
        if (localPresetPath != other.localPresetPath) return false
        if (completeCallbackOnMainThread != other.completeCallbackOnMainThread) return false
        if (configStoreSuffix != other.configStoreSuffix) return false
        if (variantMap != other.variantMap) return false
        if (configUpdateStrategy != other.configUpdateStrategy) return false
        if (configUpdateInterval != other.configUpdateInterval) return false
        if (multiProcessMode != other.multiProcessMode) return false
        if (fetchProjectWhenAppOnly != other.fetchProjectWhenAppOnly) return false
        if (devModel != other.devModel) return false
        if (devManufacturer != other.devManufacturer) return false
        if (appChannel != other.appChannel) return false
        if (androidSystemVersion != other.androidSystemVersion) return false
        if (customServerUrl != other.customServerUrl) return false
        if (reportLoadEventToTalbelor != other.reportLoadEventToTalbelor) return false

        return true
    }

    // 布尔值按 1/0 计入；固定为 false/null 的参数按 0 计入，所以对应位置乘以 31 的幂
    override fun hashCode(): Int {
        var result = appVersion?.hashCode() ?: 0
        result = 31 * result + (deviceId?.hashCode() ?: 0)
        result = 31 * result + (if (isRdmTest) 1 else 0)
        result = 31 * result + (localPresetPath?.hashCode() ?: 0)
        result = 31 * result + (if (completeCallbackOnMainThread) 1 else 0)
        // 961 is 31 squared: it folds in the progressCallbackOnMainThread slot, counted as 0,
        // before configStoreSuffix.
        result = 961 * result + (configStoreSuffix?.hashCode() ?: 0)
        result = 31 * result + variantMap.hashCode()
        result = 31 * result + configUpdateStrategy
        result = 31 * result + configUpdateInterval
        result = 31 * result + (if (multiProcessMode) 1 else 0)
        // 923521 is 31 to the fourth power. It covers the three zero slots is64Bit,
        // enableRecordLastRequestTime and enableLazyLoadInnerConfig, which sit between
        // multiProcessMode and fetchProjectWhenAppOnly in toString.
        result = 923521 * result + (if (fetchProjectWhenAppOnly) 1 else 0)
        // Another 31 squared, for the skipIntegrityCheckAfterPresetResCopy slot between
        // fetchProjectWhenAppOnly and devModel.
        result = 961 * result + (devModel?.hashCode() ?: 0)
        result = 31 * result + (devManufacturer?.hashCode() ?: 0)
        result = 31 * result + (appChannel?.hashCode() ?: 0)
        result = 31 * result + (androidSystemVersion?.hashCode() ?: 0)
        result = 31 * result + (customServerUrl?.hashCode() ?: 0)
        result = 31 * result + (if (reportLoadEventToTalbelor) 1 else 0)
        return result
    }

    /**
     * Prints the settings in hash order. The entries with literal values are not properties of
     * this class and always show false or null.
     */
    override fun toString(): String {
        return "GaldeRelParams(" +
                "appVersion=$appVersion, " +
                "deviceId=$deviceId, " +
                "isRdmTest=$isRdmTest, " +
                "localPresetPath=$localPresetPath, " +
                "completeCallbackOnMainThread=$completeCallbackOnMainThread, " +
                "progressCallbackOnMainThread=false, " +
                "configStoreSuffix=$configStoreSuffix, " +
                "variantMap=$variantMap, " +
                "configUpdateStrategy=$configUpdateStrategy, " +
                "configUpdateInterval=$configUpdateInterval, " +
                "multiProcessMode=$multiProcessMode, " +
                "is64Bit=null, " +
                "enableRecordLastRequestTime=null, " +
                "enableLazyLoadInnerConfig=false, " +
                "fetchProjectWhenAppOnly=$fetchProjectWhenAppOnly, " +
                "skipIntegrityCheckAfterPresetResCopy=false, " +
                "devModel=$devModel, " +
                "devManufacturer=$devManufacturer, " +
                "appChannel=$appChannel, " +
                "androidSystemVersion=$androidSystemVersion, " +
                "customServerUrl=$customServerUrl, " +
                "reportLoadEventToTalbelor=$reportLoadEventToTalbelor" +
                ")"
    }
}
