package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.BuglyServer;
import server.StandInServer;
import server.TestData;

/** A crash report goes out gzipped as JSON; a kind the server blocks is not sent again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportUploaderTest {
    @Test
    public void gzipJsonAndBlockList() throws Exception {
        // the server blocks java crash reports
        java.io.File data = TestData.folder("bugly/blocked.json", "{\"blocked\": [\"crash/java\"]}");
        try (BuglyServer server = new BuglyServer(data, TestData.out(data))) {
            JSONObject report = new JSONObject().put("base_type", "crash").put("sub_type", "java").put("client_identify", "c1");
            URL url = new URL(server.url() + "/report");
            ReportUploader up = new ReportUploader(url, report);
            up.request();
            assertEquals(0, up.getResponse().getInt("code"));
            StandInServer.Exchange rec = server.received.take();
            assertEquals("gzip", rec.header("Content-Encoding"));
            byte[] body = new GZIPInputStream(new ByteArrayInputStream(rec.body)).readAllBytes();
            assertEquals("c1", new JSONObject(new String(body, "UTF-8")).getString("client_identify"));

            // Blocked now: the next report of that kind stays home.
            ReportUploader again = new ReportUploader(url, report);
            again.request();
            assertNull(again.getResponse());
            assertEquals(0, server.received.size());
        }
    }
}
