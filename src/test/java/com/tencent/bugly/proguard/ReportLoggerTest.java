/*
 * Sends each result kind through ReportLogger.notifyResult and records which callback method runs.
 * SUCCESS, FAIL and CACHED reach onSuccess, onFailure and onCached, using the report's dbId of 7
 * where a method takes one. An exception thrown from onBlocked does not escape, an unknown kind
 * calls nothing, and a null callback is accepted.
 */
package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;

import com.tencent.bugly.common.reporter.IReporter;
import com.tencent.bugly.common.reporter.data.ReportData;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An upload result reaches the report's callback by its kind; unknown kinds and callback failures go nowhere. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportLoggerTest {
    @Test
    public void resultsByKind() {
        List<String> seen = new ArrayList<>();
        IReporter.ReportCallback cb = new IReporter.ReportCallback() {
            public void onSuccess(int dbId, int len) { seen.add("ok " + dbId + " " + len); }
            public void onFailure(int code, String msg, int dbId, int len) { seen.add("fail " + code + " " + msg + " " + dbId); }
            // This callback throws on purpose. The test goes on after it, which shows notifyResult
            // swallows the exception and records nothing for it.
            public void onBlocked(int dbId) { throw new IllegalStateException("callback broke"); }
            public void onCached() { seen.add("cached"); }
        };
        ReportData data = new ReportData(7, "crash", null);
        // The dbId comes from the ReportData (7) and the length from the last argument (12),
        // giving "ok 7 12".
        ReportLogger.notifyResult(cb, ReportLogger.SUCCESS, data, 0, "", 12);
        // The failure passes the code and message through with the dbId; its length of 0 is not
        // part of the recorded string.
        ReportLogger.notifyResult(cb, ReportLogger.FAIL, data, 500, "server", 0);
        ReportLogger.notifyResult(cb, ReportLogger.BLOCKED, data, 0, "", 0);
        ReportLogger.notifyResult(cb, ReportLogger.CACHED, data, 0, "", 0);
        // "other" matches no known kind, so no callback method runs.
        ReportLogger.notifyResult(cb, "other", data, 0, "", 0);
        // A null callback must not throw.
        ReportLogger.notifyResult(null, ReportLogger.SUCCESS, data, 0, "", 0);
        assertEquals(java.util.Arrays.asList("ok 7 12", "fail 500 server 7", "cached"), seen);
    }
}
