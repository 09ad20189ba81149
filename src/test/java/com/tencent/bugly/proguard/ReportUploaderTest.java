/*
 * Sends a crash report through ReportUploader to a local server that answers with code 0 and
 * blocked true. The request body is gzipped JSON with a matching Content-Encoding header. A second
 * uploader built for the same report then sends nothing and has a null response.
 */
package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A crash report goes out gzipped as JSON; a kind the server blocks is not sent again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportUploaderTest {
    @Test
    public void gzipJsonAndBlockList() throws Exception {
        MockWebServer server = new MockWebServer();
        // Only one response is queued, because the second upload is expected never to reach the
        // server.
        server.enqueue(new MockResponse.Builder().code(200).body("{\"code\":0,\"blocked\":true}").build());
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            // base_type and sub_type describe the report's kind, and client_identify is the field
            // checked in the decompressed body.
            JSONObject report = new JSONObject().put("base_type", "crash").put("sub_type", "java").put("client_identify", "c1");
            URL url = server.url("/report").url();
            ReportUploader up = new ReportUploader(url, report);
            up.request();
            assertEquals(0, up.getResponse().getInt("code"));
            RecordedRequest rec = server.takeRequest();
            assertEquals("gzip", rec.getHeaders().get("Content-Encoding"));
            // The raw body is gunzipped here before being parsed as UTF-8 JSON.
            byte[] body = new GZIPInputStream(new ByteArrayInputStream(rec.getBody().toByteArray())).readAllBytes();
            assertEquals("c1", new JSONObject(new String(body, "UTF-8")).getString("client_identify"));

            // Blocked now: the next report of that kind stays home.
            ReportUploader again = new ReportUploader(url, report);
            again.request();
            // No request was made, so there is no response to read.
            assertNull(again.getResponse());
            // A count of 1 shows the blocked kind produced no second request.
            assertEquals(1, server.getRequestCount());
        } finally {
            server.close();
        }
    }
}
