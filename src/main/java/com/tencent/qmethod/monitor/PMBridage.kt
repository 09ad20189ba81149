/*
 * Gives Java callers two static entry points: one forwards tags to PMonitor.appendTag, the other
 * queues a Runnable on the reporter's handler.
 */
package com.tencent.qmethod.monitor

import com.tencent.qmethod.monitor.report.PMonitorReporter

object PMBridage {

    @JvmStatic
    fun appendTag(tag: String, engageNewTag: Boolean, id: Long) {
        PMonitor.appendTag(tag, engageNewTag, id)
    }

    /**
     * 向reporter的handler抛一个runnable
     * **/
    @JvmStatic
    fun post(runnable: Runnable) {
        PMonitorReporter.handler.post(runnable)
    }
}
