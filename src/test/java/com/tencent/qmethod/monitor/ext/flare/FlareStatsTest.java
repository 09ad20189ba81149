package com.tencent.qmethod.monitor.ext.flare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.tencent.qmethod.monitor.PMonitor;
import com.tencent.qmethod.monitor.base.thread.ThreadManager;
import com.tencent.qmethod.monitor.network.PMonitorNetwork;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


import network.NetworkHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import server.PrivacyReportServer;
import server.StandInServer;
import server.TestData;

/** Flare, the monitor's privacy-API call statistics: counted per API and scene, saved, reported. */
@RunWith(RobolectricTestRunner.class)
public class FlareStatsTest {
    private PrivacyReportServer server;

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

    private static void drainReporter() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        new Handler(ThreadManager.INSTANCE.getREPORTER_LOOPER()).post(latch::countDown);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }

    /**
     * Counts kept from an earlier day are reported once flare starts; calls made now are counted at
     * apiId * 3 + scene (an unknown scene by foreground state); a second report the same day is held
     * back by the limit.
     */
    @Test
    public void earlierDaysAreReportedAndCallsAreCounted() throws Exception {
        PMonitor.getConfig().updateSceneSample("func_flare_stats", 1.0, 1);
        int[] earlier = new int[FlareManager.INSTANCE.getCOLLECT_SIZE()];
        earlier[40 * 3 + 1] = 4; // CM#G_TXT in the background
        StringBuilder text = new StringBuilder();
        for (int c : earlier) text.append(text.length() == 0 ? "" : ",").append(c);
        Files.writeString(new File(DataPersistenceManager.INSTANCE.dir(), "20200101").toPath(), text);

        FlareManager.INSTANCE.initialize(true);
        drainReporter();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); // the first report attempt waits a second
        StandInServer.Exchange request = server.received.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        JSONObject report = new JSONObject(request.text());
        assertEquals("flare_stats", report.getString("sub_type"));
        JSONObject attribute = new JSONObject(new String(Base64.getDecoder().decode(report.getString("Attributes")), StandardCharsets.UTF_8));
        assertEquals(4, attribute.getJSONObject("20200101").getInt("40_1"));

        NetworkHelper.getFlareRecorder().record("LM", "LM#G_LAST_KL", "normal", true);
        NetworkHelper.getFlareRecorder().record("LM", "#G_LAST_KL", "unknown-scene", false);
        NetworkHelper.getFlareRecorder().record("XX", "NOT_TRACKED", "normal", true);
        drainReporter();
        int[] counts = NetworkHelper.getFlareRecorder().collectAndReset();
        assertNotNull(counts);
        assertEquals(1, counts[1 * 3 + 2]);
        assertEquals(1, counts[1 * 3 + 1]);
        int total = 0;
        for (int c : counts) total += c;
        assertEquals(2, total);
        assertNull("nothing counted since the last collection", NetworkHelper.getFlareRecorder().collectAndReset());

        FlareStatsReport.INSTANCE.attemptReport();
        assertNull(server.received.poll(1, TimeUnit.SECONDS));
    }
}
