/*
 * Sets up process-wide services at startup. Android calls attachBaseContext before onCreate, so
 * the privacy-protection layer gets the version name, the debuggable flag and the stored consent
 * state before any onCreate work runs. onCreate records the start time and registers one
 * ActivityCounter for activity lifecycle events, publishing it through the companion. It then
 * points the push listener at providers built on that counter and starts the push client only when
 * consent has been given.
 */
package com.tencent.callenia.app

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.util.Log
import callbacks.TaggedCallback
import client.PushClient
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor
import com.tencent.qmethod.protection.api.PrivacyProtection
import app.util4.KeepAliveUtils
import push.PushCallbacks
import app.notify.CalleniaPushPlugin
import push.PushService

class CalleNiaApplication : Application() {

    companion object {
        /** Application.onCreate 时的 elapsedRealtime */
        @Volatile
        var startElapsedRealtime: Long = 0L

        /** App 级 Activity 生命周期回调 */
        @Volatile
        var lifecycleCallbacks: ActivityCounter? = null
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        try {
            // A failed package lookup or a null versionName both yield "unknown", so privacy init
            // still runs without a real version.
            val versionName = runCatching {
                InstalledAppListMonitor.getPackageInfo(packageManager, packageName, 0).versionName ?: "unknown"
            }.getOrDefault("unknown")
            val debuggable = (applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
            PrivacyProtection.init(this, PrivacyLogger(), debuggable, versionName)
            // 同步当前的隐私协议同意状态。
            PrivacyProtection.setAgreePrivacy(KeepAliveUtils.hasAgreedPrivacyConsent(this))
        } catch (t: Throwable) {
            // Any failure here is only logged, and startup continues into onCreate.
            Log.e("WBApp", "PrivacyProtection init failed", t)
        }
    }

    override fun onCreate() {
        super.onCreate()
        startElapsedRealtime = SystemClock.elapsedRealtime()
        val counter = ActivityCounter(AppForegroundListener(this))
        lifecycleCallbacks = counter
        registerActivityLifecycleCallbacks(counter)

        val pushHandler = CalleniaPushPlugin.mainHandler
        val agreed = KeepAliveUtils.hasAgreedPrivacyConsent(this)
        // Both providers wrap the same counter and differ only in the 0 or 1 argument.
        val foregroundCallback = ActivityProvider(counter, 0)
        val backgroundCallback = ActivityProvider(counter, 1)
        val appContext: Context = applicationContext ?: this
        CalleniaPushPlugin.appContext = appContext
        val pushLock = PushCallbacks.lock
        PushCallbacks.listener = TaggedCallback(4, foregroundCallback, backgroundCallback)
        // 隐私协议已同意时才启动推送客户端。
        if (agreed) {
            val client = PushService.client
            PushClient.init(null, appContext)
            client.start()
        }
    }

}
