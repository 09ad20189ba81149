package com.tencent.itlogin.utils

import com.tencent.itlogin.log.Log

/**
 * SDK logger: every line goes to logcat and to the SDK's own log buffer (log.Log), which is
 * flushed to files under Log.dirPath.
 */
object Logger2 {
    @JvmStatic
    fun i(tag: String, msg: String) {
        android.util.Log.i(tag, msg)
        Log.append(tag, msg)
    }
}
