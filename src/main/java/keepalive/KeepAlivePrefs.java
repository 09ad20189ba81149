package keepalive;

import com.tencent.qmethod.monitor.base.PMonitorInitParam;
import com.tencent.qmethod.protection.api.ILogger;
import com.tencent.qmethod.protection.api.PrivacyProtection;

/**
 * Listener handed to the privacy monitor by PrivacyProtection.init (kind 24): an app start that
 * the system caused is written to the privacy log.
 */
public final class KeepAlivePrefs implements PMonitorInitParam.AutoStartListener {
    public final int kind;

    public KeepAlivePrefs(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAutoStart(String reason) {
        ILogger log = PrivacyProtection.getLog();
        if (log != null) {
            log.i("WBRightly", "auto start: " + reason);
        }
    }
}
