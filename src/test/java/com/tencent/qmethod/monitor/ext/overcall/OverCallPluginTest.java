package com.tencent.qmethod.monitor.ext.overcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.qmethod.monitor.PMonitor;
import com.tencent.qmethod.monitor.network.PMonitorNetwork;
import com.tencent.qmethod.monitor.report.CompositeKey;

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
 * The over-call plugin of the privacy monitor (started by CalleNiaApplication): an API called too
 * often in a run is recorded, and the next start reports the record once to the report server (a
 * local one on 127.0.0.1 through the "qmethod.report.host" setting).
 */
@RunWith(RobolectricTestRunner.class)
public class OverCallPluginTest {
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

    private static void call(CompositeKey key, int times) {
        for (int i = 0; i < times; i++) {
            OverCallPlugin.INSTANCE.onApiInvoke(key);
        }
    }

    /** An API called once more than the limit is reported at the next start, once. */
    @Test
    public void overCalledApiIsReportedOnce() throws Exception {
        call(new CompositeKey("device", "getImei-report"), OverCallMonitor.OVER_CALL_COUNT + 1);
        OverCallPlugin.INSTANCE.init();

        StandInServer.Exchange request = server.received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no report reached the server", request);
        JSONObject report = new JSONObject(request.text());
        assertEquals("compliance", report.getString("base_type"));
        assertEquals("over_call", report.getString("sub_type"));
        JSONObject body = new JSONObject(new String(Base64.getDecoder().decode(report.getString("Body")),
                StandardCharsets.UTF_8));
        JSONArray apis = body.getJSONArray("over_call");
        assertEquals(1, apis.length());
        assertEquals("device", apis.getJSONObject(0).getString("module"));
        assertEquals("getImei-report", apis.getJSONObject(0).getString("api"));
        assertEquals(OverCallMonitor.OVER_CALL_COUNT + 1, apis.getJSONObject(0).getInt("count"));
        assertTrue(OverCallStorageHelper.INSTANCE.getRecord().isEmpty());
        assertEquals(1L, OverCallStorageHelper.INSTANCE.getProcessStatus());

        // Reported for this version and process: further over-calls are not recorded or sent.
        call(new CompositeKey("device", "getMac-after"), OverCallMonitor.OVER_CALL_COUNT + 1);
        OverCallPlugin.INSTANCE.init();
        assertTrue(OverCallStorageHelper.INSTANCE.getRecord().isEmpty());
        assertNull(server.received.poll(1, TimeUnit.SECONDS));
    }

    /** Up to the limit nothing is recorded and a start sends nothing. */
    @Test
    public void callsWithinTheLimitAreNotReported() throws Exception {
        call(new CompositeKey("device", "getAndroidId-limit"), OverCallMonitor.OVER_CALL_COUNT);
        assertNull(OverCallStorageHelper.INSTANCE.getRecord());
        OverCallPlugin.INSTANCE.init();
        assertNull(server.received.poll(1, TimeUnit.SECONDS));
        assertEquals(0L, OverCallStorageHelper.INSTANCE.getProcessStatus());
    }
}
