package com.tencent.qmethod.pandoraex.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.tencent.qmethod.monitor.PMonitor;
import com.tencent.qmethod.monitor.base.PMonitorInitParam;
import com.tencent.qmethod.monitor.config.GeneralRule;
import com.tencent.qmethod.monitor.config.RuleConfig;

import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommandHandlerTest {
    private static final String[] IP = {"ip", "-V"};

    private String appId;
    private String appKey;

    @Before
    public void setUp() {
        appId = PMonitor.config.appId;
        appKey = PMonitor.config.appKey;
        Application app = RuntimeEnvironment.getApplication();
        PMonitor.init(new PMonitorInitParam.Builder(appId, appKey, app).build());
        PMonitor.setAllowPolicy(true); // after consent
    }

    @After
    public void tearDown() {
        PMonitor.config.rules.remove(RuleConfig.key("runtime", "R#IP", ""));
        PMonitor.config.rules.remove(RuleConfig.key("runtime", "R#PM", ""));
    }

    private static void rule(String api, GeneralRule rule) {
        RuleConfig.ConfigRule entry = new RuleConfig.ConfigRule("runtime", api, "");
        entry.rule = rule;
        PMonitor.config.rules.put(RuleConfig.key("runtime", api, ""), entry);
    }

    @Test
    public void commandsFollowTheirRule() {
        IpCommandHandler ip = new IpCommandHandler();
        ip.responseCache = new ConcurrentHashMap();
        assertEquals(1, ip.canHandle(IP));
        // Allowed: the real command runs and its output is echoed.
        String[] allowed = ip.handleCommand(1, IP);
        assertArrayEquals(new String[] {"echo", MouseMessageBuilder.runCommand(IP)}, allowed);
        // Cache only: the kept output is replayed without running.
        rule("R#IP", GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY);
        assertArrayEquals(allowed, ip.handleCommand(1, IP));
        // Banned: a bare echo.
        rule("R#IP", GeneralRule.BACK_BAN_AND_FRONT_BAN);
        assertArrayEquals(new String[] {"echo"}, ip.handleCommand(1, IP));

        PmCommandHandler pm = new PmCommandHandler();
        String[] list = {"pm", "list", "package"};
        assertArrayEquals(list, pm.handleCommand(pm.canHandle(list), list));
        rule("R#PM", GeneralRule.BACK_BAN_AND_FRONT_BAN);
        assertArrayEquals(new String[] {"echo"}, pm.handleCommand(1, list));
    }

    @Test
    public void unsupportedStrategyBansAndShortCommandsAreNotTaken() {
        IpCommandHandler ip = new IpCommandHandler();
        ip.responseCache = new ConcurrentHashMap();
        ip.responseCache.put(java.util.Arrays.toString(IP), "kept");
        // "storage" is not among the ip handler's strategies: it is banned, the kept output unused.
        rule("R#IP", GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE);
        assertArrayEquals(new String[] {"echo"}, ip.handleCommand(1, IP));
        assertEquals(-1, new PmCommandHandler().canHandle(new String[] {"pm", "list"}));
        assertEquals(-1, ip.canHandle(new String[] {"ipconfig"}));
    }
}
