// Stand-in for the qmethod monitor SDK's network helper (com.tencent.qmethod.monitor.base.util, not
// served): report fields are sent as Base64 of their UTF-8 text.
package com.tencent.qmethod.monitor.base.util

import android.util.Base64

object NetworkUtil {
    @JvmStatic
    fun a2b(text: String): String = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
