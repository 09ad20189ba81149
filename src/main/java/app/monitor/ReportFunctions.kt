/*
 * Bundles five unrelated single-argument functions into one Lambda class, and caseIndex picks the
 * behaviour at invoke time: reading a file path, setting up a response validator, resetting a
 * plugin's report count, formatting a map entry, or escaping dollar signs. The companion holds
 * shared instances for cases 0, 2, 3 and 4. The ClientSetup constructor builds case 1.
 */
package app.monitor

import app.client.ClientSetup
import app.http.ResponseCheck
import app.http.ResponseValidatorConfig
import app.text.StringHelper

import com.tencent.bugly.common.reporter.data.FileInfo
import com.tencent.rmonitor.base.config.DefaultPluginConfig
import com.tencent.rmonitor.base.meta.BaseInfo

import kotlin.jvm.internal.Lambda

class ReportFunctions(arity: Int, @JvmField val caseIndex: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    constructor(client: ClientSetup) : this(1, 1)

    companion object {
        @JvmField
        val filePathMapper = ReportFunctions(1, 0)
        @JvmField
        val pluginResetter = ReportFunctions(1, 2)
        @JvmField
        val entryFormatter = ReportFunctions(1, 3)
        @JvmField
        val dollarEscaper = ReportFunctions(1, 4)
    }

    override fun invoke(o: Any?): Any? {
        return when (caseIndex) {
            0 -> (o as FileInfo).filePath
            1 -> {
                (o as ResponseValidatorConfig).expectSuccess = false
                // Each call appends one more ResponseCheck, so invoking this twice on the same
                // config leaves two checks in the list.
                o.responseValidators.add(ResponseCheck(2, null))
                Unit
            }
            2 -> {
                val plugin = o as DefaultPluginConfig
                // Both the stored counter, keyed by plugin name, and the in-memory curReportNum
                // are zeroed, so the two stay in step.
                BaseInfo.editor.putInt("count_plugin_" + plugin.pluginName, 0)
                plugin.curReportNum = 0
                Unit
            }
            3 -> {
                val entry = o as Map.Entry<*, *>
                "${entry.key}=${entry.value}"
            }
            else -> {
                // Escapes every '$' with a backslash
                val msg = o.toString()
                // Input that is not a string goes through toString first; cost $5 becomes cost
                // \$5.
                StringHelper.replace(msg, "\$", "\\\$", false)
            }
        }
    }
}
