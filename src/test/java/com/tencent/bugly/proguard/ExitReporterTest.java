package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.tencent.bugly.GlobalConfig;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.BuglyServer;
import server.StandInServer;
import server.TestData;

/** Exit reports: a normal exit goes as JSON; a process exit with a trace file goes as its zip, and the file is removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExitReporterTest {
    @Test
    public void normalAndProcessExit() throws Exception {
        File data = TestData.folder();
        try (BuglyServer server = new BuglyServer(data, TestData.out(data))) {
            System.setProperty("bugly.domain", server.url());
            Context ctx = RuntimeEnvironment.getApplication();
            GlobalConfig.setAppId("app-x");
            ExitReporter reporter = new ExitReporter();
            reporter.init(ctx);

            reporter.reportNormalExit(3);
            // accepted: the server checked the app id and the MD5 of the report
            StandInServer.Exchange json = server.received.take();
            assertEquals("/v1/app-x/upload-json 200", json.path + " " + json.status);
            JSONObject attrs = new JSONObject(json.text()).getJSONObject("Attributes");
            assertEquals("normal", attrs.getString("type"));
            assertEquals(3, attrs.getInt("count"));

            File trace = new File(ctx.getFilesDir(), "exit_trace.txt");
            Files.write(trace.toPath(), "trace".getBytes());
            ProcessExitInfo info = new ProcessExitInfo();
            info.pid = 42;
            info.reason = 6;
            info.filePath = trace.getAbsolutePath();
            reporter.reportProcessExit(info, new File(ctx.getCacheDir(), "exit").getAbsolutePath());
            StandInServer.Exchange file = server.received.take();
            assertEquals("/v1/app-x/upload-file 200", file.path + " " + file.status);
            JSONObject sent = new JSONObject(file.header("X-Report-Json"));
            assertEquals(42, sent.getJSONObject("Attributes").getJSONObject("data").getInt("process_id"));
            assertEquals("PK", new String(file.body, 0, 2));
            assertFalse(trace.exists());
        }
    }
}
