package app.log

import app.report.ReportEvent
import org.json.JSONObject

/** Log tags of the config client's report pieces, and the stored report event format. */
object LogTag {
    /** [tag] alone, or "tag_suffix" when a suffix is given. */
    @JvmStatic
    fun build(tag: String, suffix: String?): String =
        if (suffix.isNullOrEmpty()) tag else "${tag}_$suffix"

    /** Reads back an event that ReportEvent.toJson wrote. */
    @JvmStatic
    fun parseEvent(json: JSONObject): ReportEvent = ReportEvent().apply {
        eventName = json.optString("event_name")
        errCode = json.optInt("err_code")
        cost = json.optLong("cost")
        sampling = json.optInt("sampling", 1)
        configKey = json.optString("config_key")
        subTaskId = json.optString("sub_task_id")
        systemId = json.optString("system_id")
        sysVersion = json.optString("sys_ver")
        sdkVersion = json.optString("sdk_ver")
        netType = json.optInt("net_type", -1)
        eventTime = json.optLong("event_time")
        retryCount = json.optInt("retry_count")
        eventUuid = json.optString("event_uuid")
        json.optJSONObject("ext_info")?.let { ext ->
            for (key in ext.keys()) extInfo[key] = ext.get(key)
        }
    }
}
