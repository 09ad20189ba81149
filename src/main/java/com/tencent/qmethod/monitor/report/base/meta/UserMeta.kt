/*
 * Holds the user and app identity fields attached to monitor reports. The fields start with
 * placeholder defaults. initByConfig overwrites them from PMonitor properties and config, and
 * falls back to AppVersionHelper lookups when a value reads "unknown". deviceId is read from an
 * AppUniqueIDHelper, which initByConfig can seed with an ID the app supplies.
 */
package com.tencent.qmethod.monitor.report.base.meta

import com.tencent.qmethod.monitor.PMonitor
import com.tencent.qmethod.monitor.base.PMonitorInitParam
import com.tencent.qmethod.monitor.base.util.AppVersionHelper
import com.tencent.qmethod.monitor.report.base.reporter.builder.AppUniqueIDHelper

data class UserMeta(
    var uin: String = "unknown",
    var uuid: String = "unknown",
    var appKey: String = "",
    var appId: String = "",
    var appVersion: String = "unknown",
    var versionCode: String = "",
    var sdkVersion: String = "0.9.30-rc3.3.3"
) {
    /**
     * Declared in the body, so the data-class equals, hashCode and copy ignore it.
     */
    private val appUniqueIDHelper: AppUniqueIDHelper = AppUniqueIDHelper()

    /**
     * Fetched from the helper on every read rather than stored.
     */
    val deviceId: String get() {
        return appUniqueIDHelper.getAppUniqueID()
    }

    fun initByConfig() {
        uin = PMonitor.getAppProperty(PMonitorInitParam.Property.APP_USER_ID)
        appId = PMonitor.getConfig().appId
        appKey = PMonitor.getConfig().appKey
        appVersion = PMonitor.getAppProperty(PMonitorInitParam.Property.APP_VERSION)
        uuid = PMonitor.getAppProperty(PMonitorInitParam.Property.APP_RDM_UUID)
        versionCode = PMonitor.getAppProperty(PMonitorInitParam.Property.APP_VERSION_CODE)
        // Fallbacks fire only on the exact string "unknown", so a blank property is kept as is.
        if ("unknown" == appVersion) {
            appVersion = AppVersionHelper.checkAndGetAppVersion(PMonitor.getConfig().context)
        }
        if ("unknown" == versionCode) {
            versionCode = AppVersionHelper.getVersionCode(PMonitor.getConfig().context)
        }
        if ("unknown" == uuid) {
            uuid = AppVersionHelper.checkAndGetUuid(PMonitor.getConfig().context)
        }
        // 如果上层暴露了uniqueId则以上层的为准
        val appUniqueId = PMonitor.getAppProperty(PMonitorInitParam.Property.APP_UNIQUE_ID)
        // An app-supplied ID replaces the helper's ID only when it is neither "unknown" nor blank.
        if ("unknown" != appUniqueId && appUniqueId.isBlank().not()) {
            appUniqueIDHelper.updateLastAppUniqueID(appUniqueId)
        }
    }

    /**
     * Prints the seven constructor fields but not deviceId.
     */
    override fun toString(): String {
        return "UserMeta(" +
            "uin=$uin" +
            ", uuid=$uuid" +
            ", appKey=$appKey" +
            ", appId=$appId" +
            ", appVersion=$appVersion" +
            ", versionCode=$versionCode" +
            ", sdkVersion=$sdkVersion" +
            ")"
    }
}
