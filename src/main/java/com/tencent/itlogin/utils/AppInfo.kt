/*
 * Reads the host app's identity for the login component: the ID, key and party name come from the
 * manifest meta-data, while the version and display name come from the package manager. Every
 * property looks up the Application through ITLoginBaseActivityManager on each access, so nothing
 * is cached, and the manager must already hold an application before any property is read.
 */
package com.tencent.itlogin.utils

import android.content.pm.PackageManager
import android.os.Bundle
import com.tencent.itlogin.component.ITLoginBaseActivityManager
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor

object AppInfo {
    /**
     * 通过获取ApplicationInfo的MetaData数据信息，获取配置的应用基础信息
     */

    private const val KEY_APP_ID = "ITLoginAppID"
    private const val KEY_APP_KEY = "ITLoginAppKey"
    private const val KEY_PARTY_NAME = "ACCESS_PARTY_NAME"

    private fun getAppMetaData(): Bundle {
        val context = ITLoginBaseActivityManager.getInstance().application
        val info = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
        )
        // metaData is null when the manifest declares no meta-data, so an empty Bundle is
        // returned in that case.
        return info.metaData ?: Bundle()
    }

    /**
     * A key that is missing, or that holds a value other than a string, yields "" instead of null,
     * so callers must test for an empty string themselves.
     */
    private fun getMetaData(key: String): String {
        return getAppMetaData().getString(key) ?: ""
    }

    val appID: String
        get() {
            return getMetaData(KEY_APP_ID)
        }

    val appKey: String
        get() {
            return getMetaData(KEY_APP_KEY)
        }
    val partyName: String
        get() {
            return getMetaData(KEY_PARTY_NAME)
        }

    val appVersion: String
        get() {
            val context = ITLoginBaseActivityManager.getInstance().application
            val packageManager = context.packageManager
            val info = InstalledAppListMonitor.getPackageInfo(packageManager, context.packageName, 0)
            return info.versionName
        }

    val appName: String
        get() {
            val context = ITLoginBaseActivityManager.getInstance().application
            val packageManager = context.packageManager
            val applicationInfo = context.applicationInfo
            // When the app has no label, getApplicationLabel falls back to the package name, so
            // this result is not empty in practice.
            return packageManager.getApplicationLabel(applicationInfo).toString()
        }
}
