/*
 * Builds the request objects for the login, captcha-login, SSO token, keep-alive and login-code
 * calls, and stamps each one with the ClientInfo that clientInfo assembles from the device.
 * clientInfo picks a device name and estimates the screen diagonal to choose PAD or ANDROID. It
 * also checks the OS brand by reflection to decide how to label the OS version.
 * AppHolder.application must be set before any builder runs. loginResultFromCaptchaData turns
 * captcha-login data back into a LoginResult.
 */
package com.tencent.itlogin.entity

import context.AppHolder
import device.DeviceType
import safe.SafeExecutor
import util.DeviceUtils

import android.content.res.Resources
import android.os.Build
import android.provider.Settings
import android.util.Log

import com.tencent.itlogin.utils.Device

import kotlin.math.pow
import kotlin.math.sqrt

fun ssoTokenReq(
    code: String,
    domain: String,
    publicKey: String,
): SSOTokenReq {
    // The arguments are positional and mostly strings, so any reordering still compiles but fills
    // the wrong fields. Here clientInfo comes first and code comes last.
    return SSOTokenReq(
        clientInfo(),
        domain,
        publicKey,
        code,
    )
}

fun loginReq(
    username: String,
    password: String,
    domain: String,
    publicKey: String,
): LoginReq {
    return LoginReq(
        username,
        password,
        clientInfo(),
        domain,
        publicKey,
    )
}

fun captchaLoginReq(
    username: String,
    password: String,
    publicKey: String,
    code: String,
    guid: String,
    verificationType: Int,
    domain: String,
): CaptchaLoginReq {
    // domain is the last parameter but is passed second, so the order must match the
    // CaptchaLoginReq constructor and not this signature.
    return CaptchaLoginReq(
        clientInfo(),
        domain,
        username,
        password,
        publicKey,
        code,
        guid,
        verificationType,
    )
}

fun keepAliveReq(
    token: String,
    domain: String,
    publicKey: String,
    username: String,
): KeepAliveReq {
    return KeepAliveReq(
        token,
        clientInfo(),
        domain,
        publicKey,
        username,
    )
}

fun loginCodeReq(
    username: String,
    password: String,
    verificationType: Int,
): LoginCodeReq {
    return LoginCodeReq(clientInfo(), username, password, verificationType)
}

fun clientInfo(): ClientInfo {
    // This throws if AppHolder.application was never set.
    val application = AppHolder.application!!
    // The user-set device name is only available from API 25 on; fall back to the model otherwise
    val brand = if (Build.VERSION.SDK_INT >= 25) {
        val deviceName = SafeExecutor.execute {
            Settings.Global.getString(application.contentResolver, Settings.Global.DEVICE_NAME)
        } as String?
        if (deviceName.isNullOrEmpty()) DeviceUtils.deviceModel() else deviceName
    } else {
        DeviceUtils.deviceModel()
    }

    val metrics = Resources.getSystem().displayMetrics
    // Pixels divided by dots per inch gives physical inches. For example, 1080/400 = 2.7 and
    // 2340/400 = 5.85 give a diagonal of about 6.44, so the device is ANDROID.
    val width = metrics.widthPixels / metrics.xdpi
    val height = metrics.heightPixels / metrics.ydpi
    val inchesNumber = sqrt(height.toDouble().pow(2.0) + width.toDouble().pow(2.0))

    // A diagonal of seven inches or more is classed as a tablet.
    val type = if (inchesNumber >= 7) {
        DeviceType.PAD
    } else {
        DeviceType.ANDROID
    }.code()

    val nickname = DeviceUtils.deviceModel()

    var osVersion = "Android ${Build.VERSION.RELEASE}"
    val osBrand = try {
        // On devices without this class the call throws, and osBrand falls back to empty.
        val buildExClass = Class.forName("com.huawei.system.BuildEx")
        buildExClass.getMethod("getOsBrand").invoke(buildExClass) as String
    } catch (e: Throwable) {
        Log.i("ExceptionSafeExecutor", "executeSafe: ${e.message}")
        ""
    }
    // Only a brand containing the lowercase word harmony replaces the Android label. If the
    // property lookup fails, the version part stays empty.
    if (osBrand.isNotEmpty() && osBrand.contains("harmony")) {
        var harmonyVersion = ""
        try {
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            harmonyVersion = systemPropertiesClass
                .getDeclaredMethod("get", String::class.java)
                .invoke(systemPropertiesClass, "hw_sc.build.platform.version") as String
        } catch (e: Throwable) {
            Log.i("ExceptionSafeExecutor", "executeSafe: ${e.message}")
        }
        osVersion = "HarmonyOS $harmonyVersion"
    }

    // The client version is fixed here rather than read from the installed package.
    val version = "4.0.0"
    return ClientInfo(brand, type, nickname, osVersion, version, Device.deviceID)
}

fun loginResultFromCaptchaData(
    data: CaptchaLoginData,
): LoginResult {
    // Only the main entry of accessToken is copied into the result.
    return LoginResult(
        data.ticket,
        data.accessToken.main,
        data.serverPub,
        data.username,
    )
}
