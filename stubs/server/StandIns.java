// The server stand-ins of a run (see StandInServer): started together on 127.0.0.1 at free ports,
// each serving its part of one data folder and keeping what it receives under one out folder, with
// the settings that point the app's code at them set as system properties.
package server;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandIns {
    private StandIns() {
    }

    /** Starts every stand-in and sets the settings; returns them by name. */
    public static Map<String, String> start(File data, File out, List<StandInServer> started) throws Exception {
        LogServer log = add(started, new LogServer(data, out));
        ConfigServer config = add(started, new ConfigServer(data, out));
        LoginServer login = add(started, new LoginServer(data, out));
        TuringServer turing = add(started, new TuringServer(data, out));
        BuglyServer bugly = add(started, new BuglyServer(data, out));
        PrivacyReportServer privacy = add(started, new PrivacyReportServer(data, out));
        BeaconServer beacon = add(started, new BeaconServer(data, out));
        FirmwareServer firmware = add(started, new FirmwareServer(data, out));
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("cylaza.cgi.host", log.url() + "/");
        settings.put("cylaza.report.url", log.url() + "/kv");
        settings.put("garlaria.server", config.url() + "/");
        settings.put("galderel.server", config.url() + "/");
        settings.put("itlogin.server", login.url());
        settings.put("turing.server", turing.url());
        settings.put("obdarel.report.server", turing.url() + "/report");
        settings.put("obdarel.pri.report.server", turing.url() + "/pri/report");
        settings.put("bugly.domain", bugly.url());
        settings.put("bugly.atta.url", bugly.url() + "/kv");
        settings.put("qmethod.report.host", privacy.url() + "/report");
        settings.put("callenia.beacon.server", beacon.url() + "/beacon");
        settings.put("insta360.firmware.baseUrl", firmware.url());
        settings.forEach(System::setProperty);
        return settings;
    }

    private static <T extends StandInServer> T add(List<StandInServer> started, T server) {
        started.add(server);
        return server;
    }
}
