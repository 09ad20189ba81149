/*
 * Builds requests and posts them through CommonUtils. The build methods fill an upload-status
 * request from an UploadTask, and sendStatus adds the client info, sequence number and server time
 * just before posting, so a built request is only complete after sendStatus. getLogConfig builds
 * and posts its request in one step. Both requests draw their seq from the shared
 * CommonUtils.sequenceCounter, log the JSON sent and received, and parse the reply into the
 * matching response class.
 */
package report

import android.util.Log
import app.logging.DensityUtils
import app.util2.CommonUtils
import com.tencent.cylaza.protocol.AutoLogInfo
import com.tencent.cylaza.protocol.ClientInfo
import com.tencent.cylaza.protocol.ReqGetLogConfig
import com.tencent.cylaza.protocol.ReqUpdateLogUploadStatus
import com.tencent.cylaza.protocol.RspGetLogConfig
import com.tencent.cylaza.protocol.RspUpdateLogUploadStatus
import com.tencent.tddiag.upload.UploadTask
import crypto.CryptoUtil
import errors.LogConfigException

/**
 * The CylaZa SDK's requests to the log-config server (CommonUtils.cgiHost): fetching the log
 * config, and telling the server where an upload stands. Each request is signed JSON
 * (CommonUtils.buildSignatureHeaders) and answered with JSON.
 */
object CloseUtil {
    const val PATH_GET_LOG_CONFIG = "log_config/trpc.rconfig.log_task_svr.GetLogConfigService/GetLogConfig"
    const val PATH_UPDATE_UPLOAD_STATUS =
        "log_config/trpc.rconfig.log_task_svr.UpdateLogUploadStatusService/UpdateLogUploadStatus"

    /** Upload states sent in upload_status. */
    const val STATUS_START = 1
    const val STATUS_FINISH = 2
    const val STATUS_FAIL = 3

    /**
     * A null task label is sent as an empty string; the summary, query list and extra info are
     * copied across unchanged.
     */
    private fun baseRequest(task: UploadTask, status: Int): ReqUpdateLogUploadStatus {
        val req = ReqUpdateLogUploadStatus()
        req.uploadType = task.uploadType
        req.uploadStatus = status
        req.autoLogInfo = AutoLogInfo(task.label ?: "", task.summary, task.queryInfoList)
        req.extInfo = task.extraInfo
        return req
    }

    @JvmStatic
    fun buildStartRequest(task: UploadTask): ReqUpdateLogUploadStatus = baseRequest(task, STATUS_START)

    @JvmStatic
    fun buildFailRequest(task: UploadTask, status: Int, reason: String): ReqUpdateLogUploadStatus =
        baseRequest(task, STATUS_FAIL).apply {
            // uploadStatus stays STATUS_FAIL (3), while the caller's own status code goes into
            // reasonType.
            reasonType = status
            uploadFailReason = reason
        }

    /** The finish report carries the uploaded object's url and the hash of the key the logs are encrypted with. */
    @JvmStatic
    fun buildFinishRequest(task: UploadTask, pubKey: String?): ReqUpdateLogUploadStatus =
        baseRequest(task, STATUS_FINISH).apply {
            cosUrl = task.url
            // A null or empty key gives an empty encryptedVersion; otherwise the key is hashed and
            // then encoded, so the key itself is never sent.
            encryptedVersion = if (pubKey.isNullOrEmpty()) "" else CryptoUtil.encode(CryptoUtil.hash(pubKey))
        }

    /** [retries] > 1 retries a failed connection that many times (see RetryInterceptor). */
    @JvmStatic
    fun sendStatus(
        req: ReqUpdateLogUploadStatus, appId: String?, appKey: String?, clientInfo: ClientInfo, retries: Int
    ): RspUpdateLogUploadStatus {
        req.clientInfo = clientInfo
        // getAndIncrement hands out the value before the increment, so with a counter at 5 this
        // request gets seq 5 and the next one gets 6.
        req.seq = CommonUtils.sequenceCounter.getAndIncrement().toLong()
        req.timestamp = CommonUtils.currentServerTime()
        val json = CommonUtils.toJson(req)
        DensityUtils.d("cylaza.status", "updateUploadStatus req=$json")
        // Null credentials sign with empty strings. The signature covers exactly the json string
        // that is posted, so the request must not change after toJson.
        val rsp = CommonUtils.postJson(
            PATH_UPDATE_UPLOAD_STATUS, retries,
            CommonUtils.buildSignatureHeaders(appId ?: "", appKey ?: "", json), json
        )
        DensityUtils.d("cylaza.status", "updateUploadStatus rsp=$rsp")
        return CommonUtils.fromJson(RspUpdateLogUploadStatus::class.java, rsp)
    }

    @JvmStatic
    fun getLogConfig(
        appId: String?, appKey: String?, clientInfo: ClientInfo?, isColorState: Boolean, version: String
    ): RspGetLogConfig {
        val req = ReqGetLogConfig()
        req.clientInfo = clientInfo
        req.isColorState = isColorState
        req.seq = CommonUtils.sequenceCounter.getAndIncrement().toLong()
        req.timestamp = CommonUtils.currentServerTime()
        req.version = version
        val json = CommonUtils.toJson(req)
        DensityUtils.d("cylaza.config", "getLogConfig req=$json")
        // The config fetch passes 0 retries, unlike sendStatus, which uses whatever count its
        // caller gives.
        val rsp = CommonUtils.postJson(
            PATH_GET_LOG_CONFIG, 0, CommonUtils.buildSignatureHeaders(appId ?: "", appKey ?: "", json), json
        )
        DensityUtils.d("cylaza.config", "getLogConfig rsp=$rsp")
        // A parse failure is thrown again with the raw response added to its message.
        return try {
            CommonUtils.fromJson(RspGetLogConfig::class.java, rsp)
        } catch (ex: LogConfigException) {
            throw LogConfigException(ex.message + " rsp=" + rsp, 16, false)
        }
    }

    @JvmStatic
    fun logError(error: Throwable) {
        // Only logs the error; nothing is retried or passed on.
        Log.e("cylaza.config", "config refresh failed", error)
    }
}
