package com.tencent.qmethod.monitor.base.defaultImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.pridalio.StateObserver;
import appstate.AppGlobals;
import com.tencent.qmethod.monitor.base.util.ProcessForegroundHelper;
import com.tencent.qmethod.monitor.network.PMonitorNetwork;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import receiver.ReceiverRef;
import receivermonitor.ReceiverMonitorHelper;
import server.PrivacyReportServer;
import server.StandInServer;
import server.TestData;

/**
 * The privacy monitor's default app-state callback: going to the background disables broadcast
 * actions with no whitelisted receiver and reports the receivers (to a local server on 127.0.0.1
 * through "qmethod.report.host"); coming back enables them again.
 */
@RunWith(RobolectricTestRunner.class)
public class PMonitorAppStateCallBackTest {
    private PrivacyReportServer server;
    private final PMonitorAppStateCallBack callBack = new PMonitorAppStateCallBack();
    private final BroadcastReceiver plain = new Plain();
    private final BroadcastReceiver allowed = new Allowed();

    static class Plain extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    static class Allowed extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    private static final StateObserver OBSERVER = new StateObserver() {
        @Override
        public void onStateChanged(int value, StateObserver observer) {
        }

        @Override
        public void attach(Application application) {
        }

        @Override
        public String getName() {
            return "main";
        }

        @Override
        public int getState() {
            return 0;
        }
    };

    private static void add(String action, BroadcastReceiver receiver) {
        ReceiverMonitorHelper.receivers.computeIfAbsent(action, a -> new ConcurrentHashMap<>())
                .put(new ReceiverRef(receiver), true);
    }

    @Before
    public void setUp() throws Exception {
        File data = TestData.folder();
        server = new PrivacyReportServer(data, TestData.out(data));
        System.setProperty(PMonitorNetwork.HOST_PROPERTY, server.url() + "/report");
        ReceiverMonitorHelper.receivers.clear();
        ReceiverMonitorHelper.config.whiteList.clear();
        ReceiverMonitorHelper.foreground.set(true);
        ReceiverMonitorHelper.reportSwitch = null;
        add("app.ACTION_PLAIN", plain);
        add("app.ACTION_ALLOWED", allowed);
        ReceiverMonitorHelper.config.whiteList.put(Allowed.class.getName(), true);
        ReceiverMonitorHelper.setEnabled("app.ACTION_PLAIN", true);
        ReceiverMonitorHelper.setEnabled("app.ACTION_ALLOWED", true);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(PMonitorNetwork.HOST_PROPERTY);
        server.close();
    }

    /** Background: the non-whitelisted action is disabled and reported; foreground enables it again. */
    @Test
    public void backgroundDisablesAndReportsReceivers() throws Exception {
        ReceiverMonitorHelper.reportSwitch = (func, data) -> "func_receiver_monitor".equals(func) && !data.isEmpty();
        callBack.onForeground(OBSERVER);
        assertTrue(AppGlobals.isForeground());
        assertTrue(ProcessForegroundHelper.INSTANCE.isForeground());

        callBack.onBackground(OBSERVER);
        assertFalse(AppGlobals.isForeground());
        assertFalse(ProcessForegroundHelper.INSTANCE.isForeground());
        assertFalse(ReceiverMonitorHelper.isEnabled("app.ACTION_PLAIN"));
        assertTrue(ReceiverMonitorHelper.isEnabled("app.ACTION_ALLOWED"));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the report is posted a second later
        StandInServer.Exchange request = server.received.poll(10, TimeUnit.SECONDS);
        assertNotNull("no report reached the server", request);
        JSONObject report = new JSONObject(request.text());
        assertEquals("receiver_monitor", report.getString("sub_type"));
        JSONArray actions = new JSONObject(new String(Base64.getDecoder().decode(report.getString("Body")),
                StandardCharsets.UTF_8)).getJSONArray("actions");
        assertEquals(2, actions.length());
        for (int i = 0; i < actions.length(); i++) {
            JSONObject action = actions.getJSONObject(i);
            assertEquals(action.getString("action").equals("app.ACTION_ALLOWED"), action.getBoolean("enabled"));
        }

        callBack.onForeground(OBSERVER);
        assertTrue(ReceiverMonitorHelper.isEnabled("app.ACTION_PLAIN"));
    }

    /** A repeated background call changes nothing, and with no report switch nothing is sent. */
    @Test
    public void repeatedBackgroundAndNoSwitchSendNothing() throws Exception {
        ReceiverMonitorHelper.foreground.set(false);
        callBack.onBackground(OBSERVER);
        assertTrue(ReceiverMonitorHelper.isEnabled("app.ACTION_PLAIN"));

        ReceiverMonitorHelper.foreground.set(true);
        callBack.onBackground(null);
        assertFalse(ReceiverMonitorHelper.isEnabled("app.ACTION_PLAIN"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(server.received.poll(2, TimeUnit.SECONDS));
        callBack.onForeground(null);
    }
}
