package com.tencent.itlogin.sdk

/** Result of requireCode2KeyWithApp: 0 and the app key, or -2 and "". */
fun interface Code2KeyCallback {
    fun onCode2KeyResult(code: Int, key: String)
}
