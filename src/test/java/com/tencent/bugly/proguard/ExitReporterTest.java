/*
 * Drives ExitReporter against a local server, with one queued response for each of two uploads. A
 * normal exit goes to the upload-json path with its type and count under Attributes. A process
 * exit with a trace file goes to upload-file with a zip body, and its report JSON travels in the
 * X-Report-Json header. The trace file no longer exists after that upload.
 */
package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.tencent.bugly.GlobalConfig;
import java.io.File;
import java.nio.file.Files;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Exit reports: a normal exit goes as JSON; a process exit with a trace file goes as its zip, and the file is removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExitReporterTest {
    @Test
    public void normalAndProcessExit() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse.Builder().code(200).build());
        server.enqueue(new MockResponse.Builder().code(200).build());
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            // The domain property and the app id are set before the reporter is created and
            // initialised, and its uploads then reach the local server.
            System.setProperty("bugly.domain", "http://127.0.0.1:" + server.getPort());
            Context ctx = RuntimeEnvironment.getApplication();
            GlobalConfig.setAppId("app-x");
            ExitReporter reporter = new ExitReporter();
            reporter.init(ctx);

            reporter.reportNormalExit(3);
            RecordedRequest json = server.takeRequest();
            // The app id appears both in the path and in the appid query, followed by an md5
            // parameter; the message argument prints the actual target if the check fails.
            assertTrue(json.getTarget(), json.getTarget().startsWith("/v1/app-x/upload-json?appid=app-x&md5="));
            JSONObject attrs = new JSONObject(json.getBody().utf8()).getJSONObject("Attributes");
            assertEquals("normal", attrs.getString("type"));
            assertEquals(3, attrs.getInt("count"));

            // The trace is written under the app's files dir, and its absolute path is handed over
            // through filePath.
            File trace = new File(ctx.getFilesDir(), "exit_trace.txt");
            Files.write(trace.toPath(), "trace".getBytes());
            ProcessExitInfo info = new ProcessExitInfo();
            info.pid = 42;
            info.reason = 6;
            info.filePath = trace.getAbsolutePath();
            reporter.reportProcessExit(info, new File(ctx.getCacheDir(), "exit").getAbsolutePath());
            RecordedRequest file = server.takeRequest();
            assertTrue(file.getTarget(), file.getTarget().startsWith("/v1/app-x/upload-file?"));
            // Since the body holds the zip, the report JSON is read from the header, where the pid
            // set above sits under Attributes.data.process_id.
            JSONObject sent = new JSONObject(file.getHeaders().get("X-Report-Json"));
            assertEquals(42, sent.getJSONObject("Attributes").getJSONObject("data").getInt("process_id"));
            // "PK" is the signature at the start of every zip file, so these two bytes show the
            // body is the zipped trace.
            assertEquals("PK", new String(file.getBody().toByteArray(), 0, 2));
            // The source trace file is gone once the process-exit report has been sent.
            assertFalse(trace.exists());
        } finally {
            server.close();
        }
    }
}
