package com.tencent.qmethod.monitor.ext.download.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.tencent.qmethod.monitor.network.PMonitorNetwork;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.PrivacyReportServer;
import server.StandInServer;
import server.TestData;

/** The download-page check: the scanner's scheme URL is handled, answered and reported once. */
@RunWith(RobolectricTestRunner.class)
public class WebElementCheckerTest {
    private PrivacyReportServer server;
    private final List<Integer> results = new ArrayList<>();
    private final WebElementCheckCallback callback = new WebElementCheckCallback() {
        @Override public String getApkDownloadUrl() { return "http://127.0.0.1/app.apk"; }
        @Override public String getWebCapture() { return null; }
        @Override public boolean hasDownloadBtn() { return true; }
        @Override public void onCheckResult(int result) { results.add(result); }
    };

    @Before
    public void setUp() throws Exception {
        File data = TestData.folder();
        server = new PrivacyReportServer(data, TestData.out(data));
        System.setProperty(PMonitorNetwork.HOST_PROPERTY, server.url() + "/report");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(PMonitorNetwork.HOST_PROPERTY);
        server.close();
    }

    @Test
    public void scannerResultIsAnsweredAndReportedOncePerPage() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        webView.loadUrl("http://127.0.0.1/download.html");
        String scheme = "downloadmonitor://elementCheck/1?checkResult=2&resultJson=%7B%22name%22%3A%22Callenia%22%7D";

        assertTrue(WebElementChecker.checkAndHandlePrivacyJsb(webView, scheme, callback));
        assertEquals(List.of(1), results);
        StandInServer.Exchange request = server.received.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        JSONObject report = new JSONObject(request.text());
        JSONObject body = new JSONObject(new String(Base64.getDecoder().decode(report.getString("Body")), StandardCharsets.UTF_8));
        assertEquals("http://127.0.0.1/download.html", body.getString("page_url"));
        assertEquals(2, body.getInt("check_result"));
        assertEquals("Callenia", new JSONObject(body.getString("result_json")).getString("name"));

        // The same page and result again: answered, not reported again.
        assertTrue(WebElementChecker.checkAndHandlePrivacyJsb(webView, scheme, callback));
        assertEquals(List.of(1, 1), results);
        assertNull(server.received.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void otherUrlsAndMissingResultAreNotAnswered() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        assertFalse(WebElementChecker.checkAndHandlePrivacyJsb(webView, "http://127.0.0.1/next.html", callback));
        assertTrue(WebElementChecker.checkAndHandlePrivacyJsb(webView, "downloadmonitor://elementCheck/1?resultJson=%7B%7D", callback));
        assertTrue(results.isEmpty());
        // all fields shown answers 0
        assertTrue(WebElementChecker.checkAndHandlePrivacyJsb(webView, "downloadmonitor://elementCheck/1?checkResult=0", callback));
        assertEquals(List.of(0), results);
    }
}
