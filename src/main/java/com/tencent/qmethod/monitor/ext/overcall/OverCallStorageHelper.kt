/*
 * Persists over-call state in StorageUtil, scoped to the current app version and process: a status
 * flag under the process key and a text record under a key derived from it.
 */
package com.tencent.qmethod.monitor.ext.overcall

import android.app.Application
import com.tencent.qmethod.monitor.PMonitor
import com.tencent.qmethod.monitor.base.PMonitorInitParam
import com.tencent.qmethod.monitor.base.util.StorageUtil

internal object OverCallStorageHelper {

    // Key is "<app version>_<process name>"
    private val processKey: String
        get() = "${PMonitor.getAppProperty(PMonitorInitParam.Property.APP_VERSION)}" +
                "_${Application.getProcessName()}"

    private val recordKey: String
        get() = "${processKey}_overCall"

    fun getProcessStatus() : Long {
        return StorageUtil.getLongOrZero(processKey)
    }

    /**
     * Only ever stores 1 under the current version-and-process key.
     */
    fun setProcessStatus() {
        StorageUtil.putLong(processKey, 1)
    }

    fun getRecord() : String? {
        return StorageUtil.getStringOrNull(recordKey)
    }

    fun record(info: String) {
        StorageUtil.putString(recordKey, info)
    }

    /**
     * Overwrites with an empty string instead of deleting the key.
     */
    fun removeRecord() {
        StorageUtil.putString(recordKey, "")
    }

}
