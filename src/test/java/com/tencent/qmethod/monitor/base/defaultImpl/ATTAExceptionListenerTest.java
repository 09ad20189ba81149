/*
 * Sends one exception through ATTAExceptionListener and checks the HTTP report it produces. A
 * MockWebServer on a free loopback port receives the report through the host system property. The
 * test decodes the Base64 Body into a JSON array and checks the single event's fields.
 */
package com.tencent.qmethod.monitor.base.defaultImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.qmethod.monitor.network.PMonitorNetwork;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An app-state exception is reported as one Beacon event with its message and stack. */
@RunWith(RobolectricTestRunner.class)
public class ATTAExceptionListenerTest {

    @Test
    public void exceptionIsReportedWithMessageAndStack() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Port 0 picks a free port, which getPort reads back to build the report URL.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            // One queued 200 answers the single report that is expected.
            server.enqueue(new MockResponse.Builder().code(200).build());
            // This is set before onException so the report goes to the local server.
            System.setProperty(PMonitorNetwork.HOST_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/report");
            try {
                new ATTAExceptionListener().onException("onForeground", new IllegalStateException("boom"));
                // takeRequest waits up to ten seconds and returns null on timeout, which
                // assertNotNull turns into a failure.
                RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
                assertNotNull(request);
                JSONObject report = new JSONObject(request.getBody().utf8());
                // Body holds Base64 of a UTF-8 JSON array of events.
                JSONArray events = new JSONArray(new String(Base64.getDecoder().decode(report.getString("Body")), StandardCharsets.UTF_8));
                assertEquals(1, events.length());
                JSONObject event = events.getJSONObject(0);
                assertEquals("appState", event.getString("event_code"));
                assertEquals("exception", event.getString("event_value"));
                assertEquals("onForeground", event.getString("app_scene_name"));
                assertEquals("boom", event.getString("app_scene_desc"));
                // element_path carries the exception's stack, and the exception was created inside
                // this test method.
                assertTrue(event.getString("element_path").contains("exceptionIsReportedWithMessageAndStack"));
            } finally {
                // Clearing the property in finally keeps a failed run from sending other tests'
                // reports to a closed server.
                System.clearProperty(PMonitorNetwork.HOST_PROPERTY);
            }
        }
    }
}
