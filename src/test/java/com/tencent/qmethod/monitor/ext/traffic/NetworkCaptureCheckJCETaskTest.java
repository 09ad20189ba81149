package com.tencent.qmethod.monitor.ext.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.qmethod.monitor.PMonitor;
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
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy monitor's check of a captured JCE request: a request body carrying a sensitive value
 * is reported to the report server (a local one on 127.0.0.1 through "qmethod.report.host"), once
 * per url and issue kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCaptureCheckJCETaskTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(PMonitorNetwork.HOST_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/report");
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
        server.enqueue(new MockResponse.Builder().code(200).build());
        task("https://jce.example/login?seq=1", "uin=0&phone=13812345678").doRequestAnalyse();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no report reached the server", request);
        JSONObject report = new JSONObject(request.getBody().utf8());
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
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    /** A body with no sensitive value is not reported; a MAC address or an IMEI-like number is. */
    @Test
    public void onlySensitiveValuesAreIssues() throws Exception {
        NetworkCaptureCheckJCETask clean = task("https://jce.example/clean", "count=12345&name=abc");
        clean.doRequestAnalyse();
        assertTrue(clean.getSensitiveIssues().isEmpty());
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));

        NetworkCaptureCheckJCETask device = task("https://jce.example/device", "mac=a4:5e:60:c2:11:0f imei=356938035643809");
        server.enqueue(new MockResponse.Builder().code(200).build());
        device.doRequestAnalyse();
        assertEquals(2, device.getSensitiveIssues().size());
        assertEquals("imei", device.getSensitiveIssues().get(0).getSensitiveCategory());
        assertEquals("mac_address", device.getSensitiveIssues().get(1).getSensitiveCategory());
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
    }
}
