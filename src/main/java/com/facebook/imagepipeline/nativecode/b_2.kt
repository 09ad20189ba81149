package com.facebook.imagepipeline.nativecode

import com.tencent.raft.standard.net.IRNetwork
import garlaria.net.UploadCallback
import garlaria.setting.GarlaRiaSetting
import org.json.JSONObject

// R8 name of the GarlaRia error-report sender: when reports are on, the report goes as a JSON POST
// to <garlaria.server>/v1/report through the host's network.
object b_2 {
    @JvmStatic
    fun j(payload: UploadCallback, network: IRNetwork, setting: GarlaRiaSetting) {
        val server = System.getProperty("garlaria.server") ?: return
        if (!setting.reportEnabled) return
        val body = JSONObject().put("type", payload.type).put("data", payload.data).put("app_id", setting.appId)
        network.requestWithMethod(
            IRNetwork.HttpMethod.POST, "$server/v1/report", mapOf("Content-Type" to "application/json"),
            emptyMap(), body.toString(),
            object : IRNetwork.INetworkResult {
                override fun onSuccess(result: Any?) {}
                override fun onFail(result: IRNetwork.ResultInfo) {}
            })
    }
}
