// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): its R8-named get-request
// by task id (a app id, b uuid, c sign, d timestamp, e target, f task ids, g result listener,
// h SDK version, i/k extra fields) and its JSON payload; f_2 the request target, w_2 the paths.
package w8

import garlaria.setting.RLogger
import org.json.JSONArray
import org.json.JSONObject

class l_2 {
    @JvmField var a: String = ""
    @JvmField var b: String = ""
    @JvmField var c: String = ""
    @JvmField var d: Long = 0L
    @JvmField var e: f_2 = f_2.PROJECT
    @JvmField var f: List<Long> = emptyList()
    @JvmField var g: S3.o_2? = null
    @JvmField var h: String = ""
    @JvmField var i: Any? = null
    @JvmField var k: Any? = null

    /** The request body; encrypted requests are not supported by this stand-in. */
    fun a(encrypt: Boolean, logger: RLogger?, key: String?, tag: String): String {
        if (encrypt) throw UnsupportedOperationException("encrypted request")
        return JSONObject()
            .put("appId", a).put("uuid", b).put("sign", c).put("timestamp", d)
            .put("target", e.name).put("taskIds", JSONArray(f)).put("sdkVersion", h)
            .toString()
    }
}

enum class f_2 { PROJECT }

enum class w_2(val path: String) {
    GET_CONFIG_SWITCH_DATA_BY_TASK_ID("/v1/config/task"),
    GET_CONFIG_SWITCH_DATA_BY_TASK_ID_ENCRYPT("/v1/config/task/encrypt"),
}
