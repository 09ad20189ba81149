package com.tencent.qmethod.monitor.ext.agree;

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

/**
 * Consent reporting of the privacy monitor, after CalleNiaApplication has started it
 * (PrivacyProtection.init): agreement records and account events go to the report server, here the
 * stand-in on 127.0.0.1 set through the "qmethod.report.host" setting.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreeReportTest {
    private File data;
    private PrivacyReportServer server;

    @Before
    public void setUp() throws Exception {
        data = TestData.folder();
        server = new PrivacyReportServer(data, TestData.out(data));
        System.setProperty(PMonitorNetwork.HOST_PROPERTY, server.url() + "/report");
        assertTrue(PMonitor.isInit());
        AgreeManager.initWithOrganizationId("org-7");
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(PMonitorNetwork.HOST_PROPERTY);
        server.close();
    }

    private JSONObject take() throws Exception {
        StandInServer.Exchange request = server.received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no report reached the server", request);
        return new JSONObject(request.text());
    }

    private static JSONObject decoded(JSONObject report, String key) throws Exception {
        return new JSONObject(new String(Base64.getDecoder().decode(report.getString(key)), StandardCharsets.UTF_8));
    }

    /** A guest's agreement is reported with the app's identity and the record in the encoded body. */
    @Test
    public void guestAgreementIsReported() throws Exception {
        AgreeManager.createAgreeRecord()
                .setPolicyType(AgreeRecord.POLICY_TYPE_PRIVACY_POLICY)
                .setPolicyVersion("3")
                .setAction(AgreeRecord.ACTION_AGREE)
                .putExtraInfo("from", "start")
                .reportGuest("guest-1");

        JSONObject report = take();
        assertEquals("compliance", report.getString("base_type"));
        assertEquals("agreement", report.getString("sub_type"));
        assertEquals("YOUR_APP_ID", report.getString("product_id"));
        assertEquals("com.tencent.callenia.app", report.getString("bundle_id"));
        assertTrue(report.getString("app_version").startsWith("1.0.0("));
        assertEquals("android", decoded(report, "Resource").getString("hardware_os"));
        JSONObject body = decoded(report, "Body");
        assertEquals("org-7", body.getString("org_id"));
        assertEquals("guest-1", body.getString("user_id"));
        assertEquals(AgreeRecord.USER_TYPE_GUEST, body.getInt("user_type"));
        assertEquals("0001", body.getString("policy_type"));
        assertEquals(1, body.getInt("action"));
        assertEquals("start", new JSONObject(body.getString("exinfo")).getString("from"));
    }

    /** A record kept until login goes out under the account; the version edit event goes out once. */
    @Test
    public void recordAfterLoginIsReportedWithTheAccountAndVersionEditOnce() throws Exception {
        AgreeManager.createAgreeRecord().setPolicyType("0100").setAction(AgreeRecord.ACTION_AGREE).reportAccountAfterLogin();
        ShadowLooper.idleMainLooper();
        assertEquals(0, server.received.size());

        AgreeManager.updateAccount("acc-9");
        ShadowLooper.idleMainLooper();
        JSONObject record = decoded(take(), "Body");
        assertEquals("acc-9", record.getString("user_id"));
        assertEquals(AgreeRecord.USER_TYPE_ACCOUNT, record.getInt("user_type"));
        assertEquals("0100", record.getString("policy_type"));
        JSONObject event = take();
        assertEquals("agreement_event", event.getString("sub_type"));
        assertEquals(2, decoded(event, "Body").getInt("event_type"));

        // Same account and version again: no records pending, no new edit event.
        AgreeManager.updateAccount("acc-9");
        ShadowLooper.idleMainLooper();
        assertNull(server.received.poll(1, TimeUnit.SECONDS));
    }

    /** A record kept while the login flush is still queued is not lost: the next login flush sends it. */
    @Test
    public void recordKeptDuringLoginFlushIsSentLater() throws Exception {
        AgreeManager.updateAccount("acc-5");
        AgreeManager.createAgreeRecord().setPolicyType("0200").setAction(AgreeRecord.ACTION_AGREE).reportAccountAfterLogin();
        ShadowLooper.idleMainLooper();
        assertEquals("agreement_event", take().getString("sub_type"));

        AgreeManager.updateAccount("acc-5");
        ShadowLooper.idleMainLooper();
        JSONObject record = decoded(take(), "Body");
        assertEquals("acc-5", record.getString("user_id"));
        assertEquals("0200", record.getString("policy_type"));
    }

    /** A record that fails to send is kept and sent again after the next report that gets through. */
    @Test
    public void failedRecordIsResentAfterNextSuccess() throws Exception {
        // the server cannot keep reports (its folder is taken by a file): it answers 500
        File folder = new File(TestData.out(data), "qmethod");
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        AgreeManager.createAgreeRecord().setPolicyType("0002").reportGuest("guest-2");
        JSONObject first = take();
        folder.delete();
        AgreeManager.reportUnRegisterAccount("acc-1");
        JSONObject event = take();
        assertEquals(1, decoded(event, "Body").getInt("event_type"));
        JSONObject resent = take();
        assertEquals(first.toString(), resent.toString());
    }
}
