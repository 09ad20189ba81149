/*
 * Exposes AppInfo values as top-level lazy properties, so each one is computed once per process on
 * first read and then reused. It also checks whether an activity handles the moa-itlogin3 scheme.
 */
package com.tencent.itlogin.utils

import android.content.Intent
import android.net.Uri
import com.tencent.itlogin.component.ITLoginBaseActivityManager
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor

private const val APP_KEY = "ITLoginAppKey"
private const val APP_ID = "ITLoginAppID"
private const val PARTY_NAME = "ACCESS_PARTY_NAME"

/**
 * appID takes AppInfo.appKey (ITLoginAppKey), while loginAppID takes AppInfo.appID (ITLoginAppID).
 */
val appID by lazy { AppInfo.appKey }
val loginAppID by lazy { AppInfo.appID }
val partyName by lazy { AppInfo.partyName }
val appVersion by lazy { AppInfo.appVersion }
val appName by lazy { AppInfo.appName }

fun isMOAInstalled(): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("moa-itlogin3://moa"))
    val resolveInfo = InstalledAppListMonitor.queryIntentActivities(ITLoginBaseActivityManager.getInstance().application.packageManager, intent, 0)
    return resolveInfo.isNotEmpty()

}
