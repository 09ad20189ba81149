// Stand-in for the qmethod monitor SDK's date observer (not served): when the date changes, the
// day's counts are saved so they land in the day they were counted.
package com.tencent.qmethod.monitor.ext.flare

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.tencent.qmethod.monitor.base.util.AppInfo

object DateChangeObserver {
    private var started = false

    @Synchronized
    fun start() {
        if (started) return
        started = true
        AppInfo.context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                DataPersistenceManager.saveIncrementDataToDisk()
            }
        }, IntentFilter(Intent.ACTION_DATE_CHANGED), Context.RECEIVER_NOT_EXPORTED)
    }
}
