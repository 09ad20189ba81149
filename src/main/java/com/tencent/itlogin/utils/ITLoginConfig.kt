package com.tencent.itlogin.utils

import java.util.regex.Pattern

/**
 * Process-wide ITLogin settings: set through ITLoginSDK (theme, title, logo, request code, debug,
 * page switches), the server clock offset from syncNtp, and the gateway URL pattern.
 */
object ITLoginConfig {
    var themeID: Int = 0
    var title: String? = null
    var logo: Int = 0
    var requestCode: Int = 0
    var debug: Boolean = false
    var loginPageEnable: Boolean = true
    var outlookEnable: Boolean = true
    var permissionGranted: Boolean = false

    /** Server time minus local time in milliseconds (see syncNtp). */
    @Volatile
    var diffTime: Long = 0

    /** URLs of the company gateway: webAuthenticate hands these a login code. */
    var pattern: Pattern = Pattern.compile("^https?://([\\w-]+\\.)*example(:\\d+)?(/.*)?$", Pattern.CASE_INSENSITIVE)

    fun isDebug() = debug
}
