package com.tencent.qmethod.monitor.base.defaultImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.qmethod.monitor.network.PMonitorNetwork;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.PrivacyReportServer;
import server.StandInServer;
import server.TestData;

/** An app-state exception is reported as one Beacon event with its message and stack. */
@RunWith(RobolectricTestRunner.class)
public class ATTAExceptionListenerTest {

    @Test
    public void exceptionIsReportedWithMessageAndStack() throws Exception {
        java.io.File data = TestData.folder();
        try (PrivacyReportServer server = new PrivacyReportServer(data, TestData.out(data))) {
            System.setProperty(PMonitorNetwork.HOST_PROPERTY, server.url() + "/report");
            try {
                new ATTAExceptionListener().onException("onForeground", new IllegalStateException("boom"));
                StandInServer.Exchange request = server.received.poll(10, TimeUnit.SECONDS);
                assertNotNull(request);
                JSONObject report = new JSONObject(request.text());
                JSONArray events = new JSONArray(new String(Base64.getDecoder().decode(report.getString("Body")), StandardCharsets.UTF_8));
                assertEquals(1, events.length());
                JSONObject event = events.getJSONObject(0);
                assertEquals("appState", event.getString("event_code"));
                assertEquals("exception", event.getString("event_value"));
                assertEquals("onForeground", event.getString("app_scene_name"));
                assertEquals("boom", event.getString("app_scene_desc"));
                assertTrue(event.getString("element_path").contains("exceptionIsReportedWithMessageAndStack"));
            } finally {
                System.clearProperty(PMonitorNetwork.HOST_PROPERTY);
            }
        }
    }
}
