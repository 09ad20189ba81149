package m2

import app.log.LogTag
import app.report.ReportRequest
import com.tencent.raft.standard.net.IRNetwork
import garlaria.setting.GarlaRiaSetting

/**
 * R8-merged network result. Kind 20: the answer to a business report request ([a] the session,
 * [b] the ReportRequest): it is logged and handed to the request's own callback.
 */
class NotificationStyle(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) :
    IRNetwork.INetworkResult {
    override fun onSuccess(result: Any?) {
        val session = a as GarlaRiaSetting
        session.logger?.log(LogTag.build("BusinessReportRequest", session.tag), "onSuccess result = $result", true)
        (b as ReportRequest).callback?.onSuccess(result)
    }

    override fun onFail(result: IRNetwork.ResultInfo) {
        val session = a as GarlaRiaSetting
        session.logger?.log(
            LogTag.build("BusinessReportRequest", session.tag),
            "onFail code = ${result.errorCode}, msg = ${result.errorMessage}",
            true
        )
        (b as ReportRequest).callback?.onFail(result)
    }
}
