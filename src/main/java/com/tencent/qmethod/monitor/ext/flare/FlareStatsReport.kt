/*
 * Decides whether to send the Flare statistics, and sends them. attemptReport is the entry point
 * and runs its checks in order: main process only, then the LimitFreqUtil limit on
 * "KEY_FLARE_STATS_REPORT", then a sampling decision made once per process from the
 * "func_flare_stats" rate. Only when all three pass does reportInternal collect data through
 * FlareDataCollector and send it at once through ReporterMachine. Every path that gets past the
 * limit check records a call against that key.
 */
package com.tencent.qmethod.monitor.ext.flare

import com.tencent.qmethod.monitor.PMonitor
import com.tencent.qmethod.monitor.base.util.AppInfo
import com.tencent.qmethod.monitor.base.util.LimitFreqUtil
import com.tencent.qmethod.monitor.base.util.NetworkUtil
import com.tencent.qmethod.monitor.config.ConfigManager
import com.tencent.qmethod.monitor.config.bean.SceneSampleRate
import com.tencent.qmethod.monitor.report.SampleHelper
import com.tencent.qmethod.monitor.report.base.reporter.IReporter
import com.tencent.qmethod.monitor.report.base.reporter.ReporterMachine
import com.tencent.qmethod.monitor.report.base.reporter.builder.ReportDataBuilder
import com.tencent.qmethod.monitor.report.base.reporter.data.ReportData

import java.util.concurrent.atomic.AtomicBoolean

import app.memory.Logger2 as Logger

private const val TAG = "FlareManager#FlareStatsReport"

object FlareStatsReport {
    fun getFlareReportSampleState(): Boolean {
        // A missing rate config is treated as 0.0 and passed to SampleHelper.sampleIt.
        val sceneSampleRate = ConfigManager.getSceneSampleRate("func_flare_stats")
        val sampleRate = sceneSampleRate?.rate ?: 0.0
        return SampleHelper.sampleIt(sampleRate)
    }

    /**
     * Lazy, so the sample is drawn on the first attemptReport and kept for the rest of the
     * process.
     */
    private val isFlareReportOpen: AtomicBoolean by lazy {
        AtomicBoolean(getFlareReportSampleState()).also {
            Logger.i(TAG, "isFlareReportOpen=${it.get()}")
        }
    }

    private fun reportInternal() {
        try {
            val flareData = FlareDataCollector.collectAndPrepareData()
            if (flareData != null) {
                PMonitor.initNetworkComponentIfNotInit()
                val report = ReportDataBuilder.makeFlareParam("compliance", "flare_stats", flareData.eventTime)
                // The attribute data is turned into a string and passed through NetworkUtil.a2b
                // before it is stored under "Attributes".
                report.put("Attributes", NetworkUtil.a2b(flareData.attribute.toString()))
                val reportData = ReportData(report, true)
                // Both callbacks only log; the full payload is logged only when
                // PMonitor.config.debug is set.
                ReporterMachine.reportNow(reportData, object : IReporter.ReportCallback {
                    override fun onFailure(errorCode: Int, errorMsg: String, retryCount: Int) {
                        Logger.d(TAG, "report flare stats fail! errorCode = $errorCode, errorMsg = $errorMsg")
                        if (PMonitor.config.debug) {
                            Logger.d(TAG, "上报的内容为：$reportData")
                        }
                    }

                    override fun onSuccess(code: Int) {
                        Logger.i(TAG, "report flare stats success!")
                        if (PMonitor.config.debug) {
                            Logger.w(TAG, "上报的内容为：$reportData")
                        }
                    }
                })
            } else {
                Logger.w(TAG, "no flare data to report")
            }
        } catch (e: Exception) {
            Logger.e(TAG, "reportInternal Exception", e)
        } finally {
            // Runs on success, on null data and on an exception, so every attempt that reaches
            // reportInternal counts against the frequency limit.
            LimitFreqUtil.recordCall(1, "KEY_FLARE_STATS_REPORT")
        }
    }

    /**
     * Calls run one at a time, so a second caller checks the limit only after the first has
     * recorded its call.
     */
    @Synchronized
    fun attemptReport() {
        if (!AppInfo.isMainProcess(AppInfo.context)) {
            Logger.w(TAG, "ignore flare stats report: not main process")
            return
        }
        if (LimitFreqUtil.isLimit(1, "KEY_FLARE_STATS_REPORT")) {
            Logger.w(TAG, "ignore flare stats report because of limit")
            return
        }
        if (!isFlareReportOpen.get()) {
            Logger.w(TAG, "ignore flare stats report because of sample rate")
            // When this process is not sampled, the attempt still counts toward the limit, and
            // FlareDataCollector.cleanupPreviousDaysLogs runs in place of sending.
            LimitFreqUtil.recordCall(1, "KEY_FLARE_STATS_REPORT")
            FlareDataCollector.cleanupPreviousDaysLogs()
            return
        }
        reportInternal()
    }
}
