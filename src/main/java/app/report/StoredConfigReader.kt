/*
 * Function object over the manager's storage: mode 0 tests whether a key names a stored event, and
 * any other mode loads that event.
 */
package app.report

import app.log.LogTag
import org.json.JSONObject

/** 按存储键过滤并读取本地缓存的上报事件 */
internal class StoredConfigReader(
    private val owner: BusinessReportManager,      // 外部类的作用域
    private val mode: Int
) : (String?) -> Any? {

    override fun invoke(key: String?): Any? = when (mode) {
        // The config entry lives in the same storage, so mode 0 rejects its key.
        0 -> isEventKey(key)
        else -> findEvent(key)
    }

    /** true → 非空且不是配置键 */
    fun isEventKey(key: String?): Boolean = key != owner.configKey && key != null

    /** null 表示不存在或解析失败 */
    fun findEvent(key: String?): ReportEvent? {
        val json = owner.storage.getString(key, null) ?: return null
        return runCatching { LogTag.parseEvent(JSONObject(json)) }.getOrNull()
    }
}
