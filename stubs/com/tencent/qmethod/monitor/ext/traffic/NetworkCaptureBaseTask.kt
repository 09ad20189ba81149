// Stand-in for the qmethod monitor SDK's captured-request check (not served): the base of a task
// that looks at one request the app sent. checkRequestBodyJson copies the request's fields into the
// body it reports and notes each sensitive value found in them (a mobile phone number, an IMEI-like
// 15-digit number, a MAC address, or this device's Android ID) as a SensitiveIssue;
// filterSameQuestion tells whether the same url (without query) with the same issue kinds was seen
// before in this run.
package com.tencent.qmethod.monitor.ext.traffic

import android.provider.Settings
import com.tencent.qmethod.monitor.PMonitor
import org.json.JSONObject
import java.util.Collections

abstract class NetworkCaptureBaseTask(
    open val url: String,
    open val requestSource: String,
    open val requestTimeMills: Long,
    open val isAgreeBefore: Boolean,
    open val isBackground: Boolean
) {
    data class SensitiveIssue(val sensitiveCategory: String, val fieldName: String)

    open val stack: String = ""

    abstract val isShareData: Boolean

    abstract val featureUrl: String

    abstract val originData: JSONObject

    abstract fun doRequestAnalyse()

    val sensitiveIssues = ArrayList<SensitiveIssue>()

    val uniqueString: String
        get() = featureUrl.substringBefore('?') + "|" +
                sensitiveIssues.map { it.sensitiveCategory }.distinct().sorted().joinToString(",")

    protected fun checkRequestBodyJson(data: JSONObject, out: JSONObject) {
        val keys = data.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = data.get(key)
            if (value is JSONObject) {
                val inner = JSONObject()
                checkRequestBodyJson(value, inner)
                out.put(key, inner)
                continue
            }
            val text = value.toString()
            PATTERNS.forEach { (category, pattern) ->
                if (pattern.containsMatchIn(text)) {
                    sensitiveIssues.add(SensitiveIssue(category, key))
                }
            }
            val androidId = deviceAndroidId()
            if (!androidId.isNullOrEmpty() && text.contains(androidId)) {
                sensitiveIssues.add(SensitiveIssue(CATEGORY_ANDROID_ID, key))
            }
            out.put(key, value)
        }
    }

    /** True when this url with these issue kinds was already seen (and so is not reported again). */
    fun filterSameQuestion(): Boolean = !seen.add(uniqueString)

    private fun deviceAndroidId(): String? {
        val context = PMonitor.getConfig().context ?: return null
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    companion object {
        const val CATEGORY_PHONE = "phone_number"
        const val CATEGORY_IMEI = "imei"
        const val CATEGORY_MAC = "mac_address"
        const val CATEGORY_ANDROID_ID = "android_id"

        private val PATTERNS = listOf(
            CATEGORY_PHONE to Regex("(?<!\\d)1[3-9]\\d{9}(?!\\d)"),
            CATEGORY_IMEI to Regex("(?<!\\d)\\d{15}(?!\\d)"),
            CATEGORY_MAC to Regex("(?<![0-9A-Fa-f])([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}(?![0-9A-Fa-f])")
        )

        private val seen: MutableSet<String> = Collections.synchronizedSet(HashSet())
    }
}
