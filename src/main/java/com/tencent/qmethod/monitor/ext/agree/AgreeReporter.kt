/*
 * Turns AgreeRecord objects and account events into ReportData and hands them to ReporterMachine,
 * acting as the callback for the result. There are two payloads: "agreement" carries the record's
 * fields, and "agreement_event" carries a user ID, the current time and an event type. Each
 * payload holds a Body and an Attributes JSON string, both passed through NetworkUtil.a2b. Only
 * record reports are marked for caching, and the callbacks just log the outcome.
 */
package com.tencent.qmethod.monitor.ext.agree

import android.os.Handler
import app.memory.Logger2
import com.tencent.qmethod.monitor.PMonitor
import com.tencent.qmethod.monitor.base.thread.ThreadManager
import com.tencent.qmethod.monitor.base.util.NetworkUtil
import com.tencent.qmethod.monitor.report.base.meta.ReportBaseInfo
import com.tencent.qmethod.monitor.report.base.reporter.IReporter
import com.tencent.qmethod.monitor.report.base.reporter.ReporterMachine
import com.tencent.qmethod.monitor.report.base.reporter.builder.ReportDataBuilder
import com.tencent.qmethod.monitor.report.base.reporter.data.ReportData
import org.json.JSONObject

/**
 * 用户授权上报
 */
internal object AgreeReporter: IReporter.ReportCallback {

    private const val TAG = "AgreeManager"

    /**
     * The handler is created when this object is first used and is bound to the reporter looper;
     * nothing here posts to it, and other code reaches it through getHandler.
     */
    private val handler = Handler(ThreadManager.REPORTER_LOOPER)

    /**
     * The object comes back unchanged, so a record report always has "{}" as its Attributes.
     */
    private fun putAttributesReportParams(jsonObject: JSONObject, data: AgreeRecord): JSONObject {
        return jsonObject
    }

    private fun putBodyReportParams(jsonObject: JSONObject, data: AgreeRecord) : JSONObject {
        // org.json drops a key whose value is null, so a null org_id or user_id is simply left out
        // of the body.
        jsonObject.put("org_id", data.organizationId)
        jsonObject.put("user_id", data.userId)
        jsonObject.put("user_type", data.userType)
        jsonObject.put("policy_type", data.policyType)
        jsonObject.put("info", data.info)
        jsonObject.put("version", data.version)
        jsonObject.put("action", data.action)
        // This is the record's eventTime, by default its creation time, whereas event reports
        // stamp the time the report is built.
        jsonObject.put("time", data.eventTime)
        jsonObject.put("page", data.curPage)
        val exInfo = data.extInfo
        if (exInfo.isNotEmpty()) {
            // The map is nested as a string rather than an object, e.g. {k=v} becomes
            // "exinfo":"{\"k\":\"v\"}"; when the map is empty the key is omitted.
            jsonObject.put("exinfo", JSONObject(exInfo as Map<String, String>).toString())
        }
        return jsonObject
    }

    fun getHandler(): Handler {
        return handler
    }

    /**
     * 生成数据 eid=compliance eventname=agreement_event
     */
    private fun generateAgreeEventData(accountId: String?, eventType: Int): ReportData {
        val reportData = ReportDataBuilder.makeParam(
            "compliance",
            "agreement_event"
        )

        reportData.put(
            "Body", NetworkUtil.a2b(
                JSONObject().apply {
                    put("user_id", accountId)
                    // The time is taken here when the report is built, not when the event
                    // happened.
                    put("event_time", System.currentTimeMillis())
                    put("event_type", eventType)
                }.toString()
            )
        )

        // Event reports carry no attributes, only an empty object.
        reportData.put("Attributes", NetworkUtil.a2b(JSONObject().toString()))

        return ReportData(reportData)
    }

    /**
     * 生成数据 eid=compliance eventname=agreement
     * data
     * Body jsonString org_id 所属单位  user_id 用户标识  user_type 用户类型 1 使用账号 2 使用游客模式 policy_type 授权类型
     * 0001 隐私政策 0002 软件功能权限使用扩展政策条款 0100 授权个性化推荐 0101 授权广告推荐 0102 授权体验优化改进 0103 授权第三方SDK 0104 数据跨境传输声明
     *      info 用户的授权记录的哈希md5 version 版本号 action 动作 0 不同意 1 同意 2 查看 3 提交
     *      exinfo 可扩展信息
     * Attribute jsonObject 为{}
     */
    private fun generateRecordReportData(data: AgreeRecord): ReportData {
        val reportData = ReportDataBuilder.makeParam(
            "compliance",
            "agreement"
        )

        reportData.put("Attributes", NetworkUtil.a2b(putAttributesReportParams(JSONObject(), data).toString()))
        reportData.put("Body", NetworkUtil.a2b(putBodyReportParams(JSONObject(), data).toString()))

        return ReportData(reportData)
    }

    override fun onCached() {
        super.onCached()
    }

    /**
     * A failure is only logged here, and nothing in this object retries it.
     */
    override fun onFailure(errorCode: Int, errorMsg: String, dbId: Int) {
        Logger2.info(TAG, "onFailure dbId $dbId" + "errorMsg " + errorMsg)
    }

    override fun onSuccess(dbId: Int) {
        Logger2.info(TAG, "onSuccess dbId $dbId")
    }

    fun reportAgreeEvent(accountId: String, eventType: Int) {
        // This log line is written only when monitoring runs in debug mode.
        if (PMonitor.config.debug) {
            Logger2.debug(
                TAG,
                "reportAccountUsingAppVersions $accountId $eventType ${ReportBaseInfo.userMeta.appVersion}"
            )
        }

        val reportData = generateAgreeEventData(accountId, eventType)

        ReporterMachine.report(
            data = reportData,
            callback = this
        )
    }

    fun reportAgreeRecord(data: AgreeRecord) {
        if (PMonitor.config.debug) {
            Logger2.debug(TAG, "reportAgreeRecord data=$data")
        }
        val reportData = generateRecordReportData(data)
        // Only record reports set needCache; event reports from reportAgreeEvent keep the default
        // strategy.
        reportData.reportStrategy.needCache = true

        ReporterMachine.report(
            data = reportData,
            callback = this
        )
    }
}
