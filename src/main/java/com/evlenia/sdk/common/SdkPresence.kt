/*
 * Checks by reflection whether the host app bundled each optional third-party login SDK, using a
 * class name as the key. Each answer is remembered for the life of the process, and each of the
 * three class names is paired with a message text for when it is missing.
 */
package com.evlenia.sdk.common

import android.util.Log

import java.util.concurrent.ConcurrentHashMap

/**
 * 三方 SDK（QQ / 微信 / 一键登录）按需集成的统一可用性探测。
 *
 * AAR 自身不携带任何三方登录 SDK，由宿主工程按需引入。
 *
 * 探测结果在进程内缓存，避免反复走反射。
 */
internal object SdkPresence {
    private const val TAG = "OneidSdkPresence"

    // QQ（腾讯开放平台）
    const val QQ = "com.tencent.tauth.Tencent"
    // 微信（wechat-sdk-android 6.8.40）
    const val WECHAT = "com.tencent.mm.opensdk.openapi.WXAPIFactory"
    // 一键登录
    const val ONE_KEY_LOGIN = "com.zalvetia.sdk.OneKeyLoginManager"

    const val QQ_MISSING_MESSAGE =
        "QQ SDK（TencentOpenAPI）未集成：AAR 不携带 QQ 互联 SDK，使用 QQ 登录时请在宿主工程接入 QQ SDK（jar）"
    const val WECHAT_MISSING_MESSAGE =
        "微信 SDK（wechat-sdk-android）未集成：AAR 不携带微信 SDK，使用微信登录时请在宿主 build.gradle 声明 com.tencent.mm.opensdk:wechat-sdk-android:6.8.40"
    const val ONE_KEY_LOGIN_MISSING_MESSAGE =
        "一键登录 SDK 未集成：AAR 不携带一键登录 SDK（含运营商 jar），使用一键登录时请在宿主工程接入"

    private val cache = ConcurrentHashMap<String, Boolean>()

    fun isPresent(className: String): Boolean {
        cache[className]?.let { return it }
        val present = try {
            // Passing initialize = false loads the class without running its static initializers.
            // Only ClassNotFoundException counts as absent; other errors propagate.
            Class.forName(className, false, SdkPresence::class.java.classLoader)
            true
        } catch (e: ClassNotFoundException) {
            Log.w(TAG, "三方 SDK 未集成（宿主按需接入即可，对应登录会回调 SDK 未集成）: $className")
            false
        }
        // If two threads probe the same class at once, the first stored value wins and both calls
        // return it.
        return cache.putIfAbsent(className, present) ?: present
    }
}
