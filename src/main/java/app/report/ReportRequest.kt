/*
 * Holds one batch of report events with device and app metadata, and serializes them as
 * {"base_info": {...}, "msg_list": [...]}.
 */
package app.report

import com.tencent.raft.standard.net.IRNetwork
import org.json.JSONArray
import org.json.JSONObject
import garlaria.net.Platform

class ReportRequest {
    /**
     * Set from the clock at construction, so two requests built in the same millisecond share an
     * id.
     */
    val reqId: String = (System.currentTimeMillis()).toString()
    var appId: String = ""
    val platform: Int = Platform.ANDROID.code()
    var devType: String = ""
    var devManu: String = ""
    var clientTime = 0L
    var sign: String? = null
    var devId: String? = null
    var callback: IRNetwork.INetworkResult? = null

    val messages = ArrayList<ReportEvent>()

    /**
     * 把当前请求体序列化成 JSON 字符串
     */
    fun toJsonString(): String {
        // 1. base_info
        val baseInfo = JSONObject().apply {
            putOpt("req_id", reqId)
            putOpt("app_id", appId)
            putOpt("platform", platform)
            putOpt("dev_type", devType)
            putOpt("dev_manu", devManu)
            putOpt("client_time", clientTime)
            // putOpt skips null values, so sign and dev_id are left out until they are set.
            putOpt("sign", sign)
            putOpt("dev_id", devId)
        }
        // Each event is serialized with its own toJson; with no messages, msg_list is an empty
        // array.
        val msgArr = JSONArray().apply {
            messages.forEach { put(it.toJson()) }
        }
        return JSONObject().apply {
            putOpt("base_info", baseInfo)
            putOpt("msg_list", msgArr)
        }.toString()

    }
}
