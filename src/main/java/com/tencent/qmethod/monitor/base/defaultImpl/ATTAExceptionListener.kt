/*
 * Reports exceptions received through the ExceptionCallback interface as Beacon events. When
 * SampleHelper admits the call, the event is built and sent on a Handler bound to
 * ThreadManager.REPORTER_LOOPER, so the reporting work runs on that looper rather than on the
 * calling thread. Each report is a one-element JSONArray holding the callback message, the
 * exception message (empty if null) and the joined stack trace.
 */
package com.tencent.qmethod.monitor.base.defaultImpl

import android.os.Handler
import app.state.ExceptionCallback
import com.tencent.qmethod.monitor.base.thread.ThreadManager
import com.tencent.qmethod.monitor.report.SampleHelper
import com.tencent.qmethod.monitor.report.base.reporter.BeaconCore
import extensions.joinToText
import org.json.JSONArray

class ATTAExceptionListener : ExceptionCallback {
    private val handler = Handler(ThreadManager.REPORTER_LOOPER)

    override fun onException(message: String, exception: Throwable) {
        if (SampleHelper.sampleIt(EXCEPTION_RATE)) {
            handler.post(object : Runnable {
                override fun run() {
                    try {
                        // Any failure while building or sending the report is swallowed, so one
                        // bad report cannot throw on the reporter looper.
                        BeaconCore.batchReport(
                            JSONArray().put(
                                BeaconCore.getReportInfo(
                                    eventCode = EVENT_CODE_APP_STATE,
                                    eventValue = EVENT_VALUE_EXCEPTION,
                                    appSceneName = message,
                                    appSceneDesc = exception.message ?: "",
                                    elementPath = exception.stackTrace.joinToText(null)
                                )
                            )
                        )
                    } catch (ignore: Throwable) {
                    }
                }
            })
        }
    }

    companion object {
        private const val EXCEPTION_RATE = 1.0
        private const val EVENT_CODE_APP_STATE = "appState"
        private const val EVENT_VALUE_EXCEPTION = "exception"
    }
}
