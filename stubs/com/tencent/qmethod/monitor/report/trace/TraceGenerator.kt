// Stand-in for the qmethod monitor SDK's trace ids (not served): one launch id per process start.
package com.tencent.qmethod.monitor.report.trace

import android.content.Context
import java.util.UUID

object TraceGenerator {
    private val launchId by lazy { UUID.randomUUID().toString() }

    @JvmStatic
    fun getLaunchId(context: Context?): String = launchId
}
