// Stand-in for the qmethod monitor SDK's frequency limit (com.tencent.qmethod.monitor.base.util, not
// served): at most `maxPerDay` recorded calls per key and calendar day, counted in its storage.
package com.tencent.qmethod.monitor.base.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LimitFreqUtil {
    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    private fun countToday(key: String): Int {
        val stored = StorageUtil.readString(AppInfo.context, "limit_$key") ?: return 0
        val parts = stored.split(":")
        return if (parts.size == 2 && parts[0] == today()) parts[1].toIntOrNull() ?: 0 else 0
    }

    @JvmStatic
    fun isLimit(maxPerDay: Int, key: String): Boolean = countToday(key) >= maxPerDay

    @JvmStatic
    fun recordCall(maxPerDay: Int, key: String) {
        StorageUtil.writeString(AppInfo.context, "limit_$key", today() + ":" + (countToday(key) + 1))
    }
}
