package com.tencent.callenia.app

import android.os.SystemClock

/** One queued share, stamped when it arrived; [value] is what Dart receives from "drain". */
class TimestampedEntry(val value: Map<String, Any?>) {
    val timestamp: Long = SystemClock.elapsedRealtime()

    fun isAlive(): Boolean = SystemClock.elapsedRealtime() - timestamp <= CalleNiaShareHandler.TTL_MS
}
