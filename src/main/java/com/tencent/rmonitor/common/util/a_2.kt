package com.tencent.rmonitor.common.util

import android.content.Context
import app.config.ConfigManager2
import app.logupload.DiagHelper

/**
 * Runnable over a captured target; [kind] selects the body: 0 and 14 call a function, 11 restores
 * the saved log config of a ConfigManager2, 12 reports the log SDK's start in a process.
 */
class a_2 @JvmOverloads constructor(private val target: Any, private val kind: Int = 0) : Runnable {
    override fun run() {
        when (kind) {
            11 -> {
                val manager = target as ConfigManager2
                manager.configLoader.value.load(manager)
            }
            12 -> {
                val context = target as Context
                DiagHelper.sendReport(512, mapOf("extra1" to context.packageName))
            }
            else -> (target as () -> Any?).invoke()
        }
    }
}
