package com.tencent.itlogin.sdk

/** Result of webAuthenticate: 0 and the URL with code and appid appended, or -1 and the URL as given. */
fun interface AuthenticationCallBack {
    fun onAuthenticationResult(code: Int, url: String)
}
