/*
 * Holds one report: the params payload plus uin, appId, appKey and host captured from
 * ReportBaseInfo and PMonitorNetwork when the object is created.
 */
package com.tencent.qmethod.monitor.report.base.reporter.data

import com.tencent.qmethod.monitor.base.util.MD5Utils
import com.tencent.qmethod.monitor.network.PMonitorNetwork
import com.tencent.qmethod.monitor.report.base.meta.ReportBaseInfo

import org.json.JSONObject

data class ReportData(var params: JSONObject = JSONObject(), var isRealTime: Boolean = true) {
    var uin = ReportBaseInfo.userMeta.uin

    var appId = ReportBaseInfo.userMeta.appId

    var appKey = ReportBaseInfo.userMeta.appKey

    var host = PMonitorNetwork.attainHost()

    var dbId = 0

    val md5Salt: String by lazy {
        MD5Utils.getMd5SaltString(8)
    }

    /**
     * Computed once on first read from params and the per-instance salt; reassigning params
     * afterwards leaves it unchanged.
     */
    val paramsMD5: String by lazy {
        MD5Utils.getMD5((params.toString() + md5Salt).toByteArray())
    }

    val reportStrategy = ReportStrategy()

    override fun toString(): String {
        return "ReportData(params=$params, uin='$uin')"
    }
}
