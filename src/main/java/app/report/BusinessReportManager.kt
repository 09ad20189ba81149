/*
 * Loads a per-session report configuration from key-value storage and queues report events for
 * background handling. Properties initialise in declaration order, so storage and configKey exist
 * before reportConfig reads them. The init block then posts flushTask on the main thread.
 * rescheduleFlush reposts flushTask with the loaded reportDelay, and report hands each stamped
 * event to env.tasks as a ReportEventTask.
 */
package app.report

import android.os.Build
import android.os.Handler
import android.os.Looper
import app.sampling.SamplingConfig
import pool.ContentRangeParser
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.raft.standard.task.IRTask
import com.tencent.rmonitor.common.util.a_2
import org.json.JSONObject
import garlaria.setting.InitParams
import garlaria.setting.GarlaRiaSetting
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BusinessReportManager(
    val env: InitParams,
    val session: GarlaRiaSetting,
) {
    val handler = Handler(Looper.getMainLooper())
    val flushTask = a_2(this, 10)

    @Volatile
    var running = false
    /**
     * Construction throws ClassCastException if env.storageProvider is not a ContentRangeParser;
     * both the storage name and configKey are scoped by the session cache key.
     */
    val storage: IRStorage = (env.storageProvider as ContentRangeParser).createIRStorage(
        "busi_report_data_" + session.buildCacheKey()
    )
    val configKey = "key_report_config_" + session.buildCacheKey()

    /**
     * 2. 上报配置
     */
    val reportConfig: SamplingConfig = SamplingConfig().run {
        val jsonStr = storage.getString(configKey, "")
        if (jsonStr.isNullOrEmpty()) {
            // 默认值
            maxBatchSize = 10
            reportDelay = 5_000L
            payload = ConcurrentHashMap()
            this
        } else {
            // 默认值，解析出的字段会覆盖
            maxBatchSize = 10
            reportDelay = 5_000L
            payload = ConcurrentHashMap()
            // The defaults are set first, so any missing key keeps its default. runCatching
            // swallows malformed JSON and leaves the defaults; an error partway keeps the fields
            // already read. For example, stored {"maxBatchSize":20} gives maxBatchSize 20,
            // reportDelay 5000 and an empty payload.
            runCatching {
                val obj = JSONObject(jsonStr)
                maxBatchSize = obj.optInt("maxBatchSize", 10)
                reportDelay = obj.optLong("reportDelay", 5_000L)
                val o = obj.optJSONObject("samplingMap")
                if (o != null) {
                    val keys = o.keys()
                    if (keys != null) {
                        while (keys.hasNext()) {
                            val k = keys.next()
                            payload[k] = o.getString(k)
                        }
                    }
                }
            }
            this
        }
    }

    init {
        // The first run uses a fixed 5 s rather than reportConfig.reportDelay; only
        // rescheduleFlush applies the configured delay.
        handler.postDelayed(flushTask, 5_000L)

        session.logger?.log(
            "GarlaRia_BRManager",
            "init reportConfig = ${reportConfig.toJson()}",
            true
        )
    }

    fun rescheduleFlush() {
        // Removing pending posts of flushTask first keeps at most one queued and restarts the
        // countdown; with reportDelay 2000 it runs 2 s after the latest call.
        handler.removeCallbacks(flushTask)
        handler.postDelayed(flushTask, reportConfig.reportDelay)
    }

    /**
     * Stores one event (the resource hub's "rd_res_load" through ReporterHost.logReporter) for the
     * next batch; [immediate] flushes at once.
     */
    fun report(eventName: String, cost: Long, errCode: Int, params: Map<String, String>, immediate: Boolean) {
        val event = ReportEvent().apply {
            this.eventName = eventName
            this.cost = cost
            this.errCode = errCode
            extInfo.putAll(params)
            sdkVersion = session.sdkVersion
            sysVersion = Build.VERSION.RELEASE
            eventTime = System.currentTimeMillis()
            // Each call gets a fresh random id, so otherwise identical events stay distinct.
            eventUuid = UUID.randomUUID().toString()
        }
        env.tasks.startTask(
            IRTask.TaskType.SIMPLE_TASK,
            ReportEventTask(this, event, immediate, IRTask.Priority.NORMAL_PRIORITY)
        )
    }
}
