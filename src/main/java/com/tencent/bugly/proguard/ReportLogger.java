/*
 * Logs upload starts and upload outcomes under one tag and forwards each outcome to the caller's
 * callback. notifyResult always logs through logUploadResult first. It then picks the callback
 * method by comparing the type string with the four constants. Logging exceptions are swallowed,
 * so logging never interrupts the upload path.
 */
package com.tencent.bugly.proguard;

import com.tencent.bugly.common.reporter.IReporter;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.Locale;

public class ReportLogger {

    public static final String TAG = "RMonitor_report";
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";
    public static final String BLOCKED = "blocked";
    public static final String CACHED = "cached";

    public static void logUploadStart(String type, String urlStr, ReportData reportData) {
        try {
            Logger.INSTANCE.i(TAG,"start upload with {" + "type: " + type + ", url: " + urlStr + "," + " reportData: " + reportData + "}");
        }catch (Throwable ignored) {
        }
    }

    /**
     * For type "cached", nothing is logged, because logUploadResult has no cached branch, and then
     * onCached runs. An unknown type is neither logged nor passed to any callback. With a null
     * reportCallback the outcome is only logged.
     */
    public static void notifyResult(IReporter.ReportCallback reportCallback, String type, ReportData reportData, int resultCode, String resultMsg, int responseLength) {
        logUploadResult(type, reportData, resultCode, resultMsg, responseLength);
        if (reportCallback != null) {
            // An exception thrown by the callback, or by reading reportData's database id, is
            // caught and logged here and never reaches the caller.
            try {
                if (SUCCESS.equals(type)) {
                    reportCallback.onSuccess(reportData.getDbId(), responseLength);
                } else if (FAIL.equals(type)) {
                    reportCallback.onFailure(resultCode, resultMsg, reportData.getDbId(), responseLength);
                } else if(BLOCKED.equals(type)) {
                    reportCallback.onBlocked(reportData.getDbId());
                } else if (CACHED.equals(type)) {
                    reportCallback.onCached();
                }
            }catch (Throwable throwable){
                Logger.INSTANCE.exception(TAG,"onResult", throwable);
            }
        }
    }

    /**
     * Only success, fail and blocked produce a log line, each formatted with the device's default
     * locale.
     */
    public static void logUploadResult(String type, ReportData reportData,  int resultCode, String resultMsg, int responseLength) {
        try {
            if (SUCCESS.equals(type)) {
                Logger.INSTANCE.i(TAG,String.format(Locale.getDefault(),"upload success with {" +
                        "code: %s, msg: %s," +
                        " contentLength: %d, reportData: %s}", resultCode, resultMsg, responseLength, reportData));
            } else if (FAIL.equals(type)) {
                Logger.INSTANCE.i(TAG,String.format(Locale.getDefault(),"upload fail with {" +
                        "code: %d, msg: %s, contentLength: %d," +
                        " reportData: %s}", resultCode, resultMsg, responseLength, reportData));
            } else if (BLOCKED.equals(type)) {
                Logger.INSTANCE.i(TAG,String.format(Locale.getDefault(),"upload blocked with {code: %d," +
                        " msg: %s, contentLength: %d, reportData: %s}", resultCode, resultMsg, responseLength, reportData));
            }
        }catch (Throwable ignored) {
        }
    }
}
