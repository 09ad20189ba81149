// Stand-in for RMonitor's SLA event reporter (Tencent's, not served): reportEvents (the last kind of
// com/tencent/bugly/common/replay/ReplayTask) POSTs a batch of events, one String form per line, to
// Bugly's event url (BuildConfigWrapper.getAttaUrl(), system property bugly.atta.url); what the SDK
// does with the flag the task passes can't be told from its caller, so it is only logged.
package com.tencent.rmonitor.sla;

import com.tencent.bugly.BuildConfigWrapper;
import com.tencent.rmonitor.common.logger.Logger;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class AttaEventReporter {
    private static final String TAG = "RMonitor_sla";

    public static void reportEvents(AttaEventReporter reporter, List<?> events, boolean flag) {
        if (events == null || events.isEmpty()) return;
        StringBuilder body = new StringBuilder();
        for (Object event : events) body.append(event).append('\n');
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(BuildConfigWrapper.getAttaUrl()).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            Logger.i(TAG, "reportEvents, size: " + events.size() + ", flag: " + flag + ", code: " + c.getResponseCode());
        } catch (Exception e) {
            Logger.w(TAG, "reportEvents failed, size: " + events.size() + ", flag: " + flag + ", " + e);
        } finally {
            if (c != null) c.disconnect();
        }
    }
}
