// Stand-in for the qmethod monitor SDK's string helper (com.tencent.qmethod.monitor.base.util, not
// served).
package com.tencent.qmethod.monitor.base.util

object StringUtil {
    @JvmStatic
    fun getMD5(text: String): String = MD5Utils.getMD5(text.toByteArray(Charsets.UTF_8))
}
