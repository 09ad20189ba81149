package com.tencent.callenia.app

import android.net.Uri
import android.os.SystemClock
import java.io.File

/**
 * One shared media item held for Dart until it is read or released: the content URI the sharing
 * app granted, its type and name, and any temporary file made while reading it.
 */
class MediaCache(val uri: Uri, val mimeType: String?, val name: String?) {
    val createdAt: Long = SystemClock.elapsedRealtime()

    @Volatile
    var tempFile: File? = null

    fun isExpired(now: Long = SystemClock.elapsedRealtime()): Boolean =
        now - createdAt > CalleNiaShareHandler.TTL_MS

    fun release() {
        tempFile?.delete()
        tempFile = null
    }
}
