package com.tencent.qmethod.monitor.ext.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.qmethod.monitor.PMonitor;
import com.tencent.qmethod.monitor.network.PMonitorNetwork;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.PrivacyReportServer;
import server.StandInServer;
import server.TestData;

/**
 * The privacy monitor's check of a captured JCE request: a request body carrying a sensitive value
 * is reported to the report server (a local one on 127.0.0.1 through "qmethod.report.host"), once
 * per url and issue kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCaptureCheckJCETaskTest {
    private PrivacyReportServer server;

    @Before
    public void setUp() throws Exception {
        File data = TestData.folder();
        server = new PrivacyReportServer(data, TestData.out(data));
        System.setProperty(PMonitorNetwork.HOST_PROPERTY, server.url() + "/report");
        assertTrue(PMonitor.isInit());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(PMonitorNetwork.HOST_PROPERTY);
        server.close();
    }

    private static NetworkCaptureCheckJCETask task(String url, String body) {
        return new NetworkCaptureCheckJCETask(url, body.getBytes(StandardCharsets.UTF_8), "LoginService.send",
                1234L, true, false, "at LoginService.send");
    }

    /** A phone number in the body is reported with the url, source and data; the same issue again is not. */
    @Test
    public void sensitiveBodyIsReportedOncePerIssue() throws Exception {
        task("https://jce.example/login?seq=1", "uin=0&phone=13812345678").doRequestAnalyse();

        StandInServer.Exchange request = server.received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no report reached the server", request);
        JSONObject report = new JSONObject(request.text());
        assertEquals("network_capture", report.getString("sub_type"));
        JSONObject body = new JSONObject(new String(Base64.getDecoder().decode(report.getString("Body")),
                StandardCharsets.UTF_8));
        assertEquals(NetworkCaptureReporter.REPORT_TYPE_SENSITIVE_FIELD, body.getString("report_type"));
        assertEquals("https://jce.example/login?seq=1", body.getString("url"));
        assertEquals("LoginService.send", body.getString("request_source"));
        assertTrue(body.getBoolean("is_agree_before"));
        JSONArray issues = body.getJSONArray("issues");
        assertEquals(1, issues.length());
        assertEquals("phone_number", issues.getJSONObject(0).getString("category"));
        assertEquals("uin=0&phone=13812345678", body.getJSONObject("data").getString("JCE_Buffer"));

        // Same url path and issue kind (another query): filtered, nothing sent.
        task("https://jce.example/login?seq=2", "phone=13900001111").doRequestAnalyse();
        assertNull(server.received.poll(1, TimeUnit.SECONDS));
    }

    /** A body with no sensitive value is not reported; a MAC address or an IMEI-like number is. */
    @Test
    public void onlySensitiveValuesAreIssues() throws Exception {
        NetworkCaptureCheckJCETask clean = task("https://jce.example/clean", "count=12345&name=abc");
        clean.doRequestAnalyse();
        assertTrue(clean.getSensitiveIssues().isEmpty());
        assertNull(server.received.poll(1, TimeUnit.SECONDS));

        NetworkCaptureCheckJCETask device = task("https://jce.example/device", "mac=a4:5e:60:c2:11:0f imei=356938035643809");
        device.doRequestAnalyse();
        assertEquals(2, device.getSensitiveIssues().size());
        assertEquals("imei", device.getSensitiveIssues().get(0).getSensitiveCategory());
        assertEquals("mac_address", device.getSensitiveIssues().get(1).getSensitiveCategory());
        assertNotNull(server.received.poll(10, TimeUnit.SECONDS));
    }
}
