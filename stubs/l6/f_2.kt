// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): its R8-named answer of a
// task get-request. Answer: {"code":0, "taskIDConfig":{"<task id>":{"key":..., "value":...}}} (as
// MessageRouter kind 15 reads it); each task's item goes to the request's listener (g), a code
// other than 0 is a failure with msg.
package l6

import com.tencent.raft.standard.net.IRNetwork
import garlaria.setting.RequestSetting
import org.json.JSONObject

class f_2(
    @JvmField val setting: RequestSetting,
    @JvmField val request: w8.l_2,
    @JvmField val network: IRNetwork,
    @JvmField val timeoutSeconds: Int,
    @JvmField val encrypted: Boolean,
) : IRNetwork.INetworkResult {
    override fun onSuccess(result: Any?) {
        val listener = request.g ?: return
        val json = runCatching { JSONObject(result as String) }.getOrNull()
        if (json == null || json.optInt("code", -1) != 0) {
            listener.onFail(json?.optString("msg") ?: "bad response")
            return
        }
        val items = json.optJSONObject("taskIDConfig")
        if (items == null || items.length() == 0) {
            listener.onFail("config result empty")
            return
        }
        for (id in items.keys()) {
            listener.onData(android.support.v4.media.session.b_2.i(items.getJSONObject(id), null, null, true))
        }
    }

    override fun onFail(result: IRNetwork.ResultInfo) {
        request.g?.onFail(result.errorMessage ?: "network error")
    }
}
