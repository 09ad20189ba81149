// Stand-in for the qmethod monitor SDK's unique-id helper (not served): one random id per install,
// kept in the monitor's storage; the host app may set its own.
package com.tencent.qmethod.monitor.report.base.reporter.builder

import com.tencent.qmethod.monitor.base.util.AppInfo
import com.tencent.qmethod.monitor.base.util.StorageUtil
import java.util.UUID

class AppUniqueIDHelper {
    private val key = "app_unique_id"

    fun getAppUniqueID(): String {
        val context = AppInfo.context
        StorageUtil.readString(context, key)?.let { return it }
        val id = UUID.randomUUID().toString()
        StorageUtil.writeString(context, key, id)
        return id
    }

    fun updateLastAppUniqueID(id: String) {
        StorageUtil.writeString(AppInfo.context, key, id)
    }
}
