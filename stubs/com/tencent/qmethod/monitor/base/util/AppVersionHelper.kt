// Stand-in for the qmethod monitor SDK's version helper (com.tencent.qmethod.monitor.base.util, not
// served): the installed package's version name and code, and the build uuid from the manifest's
// meta-data "APP_RDM_UUID"; "unknown" when there is none.
package com.tencent.qmethod.monitor.base.util

import android.content.Context
import android.content.pm.PackageManager

object AppVersionHelper {
    private const val UNKNOWN = "unknown"

    @JvmStatic
    fun checkAndGetAppVersion(context: Context?): String = try {
        context!!.packageManager.getPackageInfo(context.packageName, 0).versionName ?: UNKNOWN
    } catch (e: Throwable) {
        UNKNOWN
    }

    @JvmStatic
    fun getVersionCode(context: Context?): String = try {
        context!!.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toString()
    } catch (e: Throwable) {
        UNKNOWN
    }

    @JvmStatic
    fun checkAndGetUuid(context: Context?): String = try {
        context!!.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("APP_RDM_UUID")?.toString() ?: UNKNOWN
    } catch (e: Throwable) {
        UNKNOWN
    }
}
