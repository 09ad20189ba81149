/*
 * Checks that SurfaceErrorLogger.INSTANCE logs nothing for a null throwable or a
 * CancellationException, and logs any other throwable once at error level under tag CXCP with the
 * exception attached.
 */
package app.task3;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CancellationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SurfaceErrorLoggerTest {
    @Test
    public void logsOnlyRealFailures() {
        // Cleared first so that the count of one covers only the three calls below.
        ShadowLog.clear();
        RuntimeException failure = new RuntimeException("no surface");
        SurfaceErrorLogger.INSTANCE.invoke(null);
        SurfaceErrorLogger.INSTANCE.invoke(new CancellationException("closed"));
        SurfaceErrorLogger.INSTANCE.invoke(failure);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CXCP");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("Surface setup error!", logs.get(0).msg);
        assertEquals(failure, logs.get(0).throwable);
    }
}
