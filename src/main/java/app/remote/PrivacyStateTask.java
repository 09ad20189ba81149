/*
 * Reports a monitor result for the stored list and id, deriving success from the state. For
 * example, state 0 gives success true with state 0, while state 3 gives success false with state
 * 3.
 */
package app.remote;

import java.util.List;

public final class PrivacyStateTask implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final PlayerEventReporter session;
    public final List list;
    public final int id;
    public final int state;

    public PrivacyStateTask(PlayerEventReporter playerEventReporter, List list, int id, int state) {
        this.session = playerEventReporter;
        this.list = list;
        this.id = id;
        this.state = state;
    }

    @Override
    public final kotlin.Unit invoke() {
        this.session.reportMonitorResult(this.list, this.id, Boolean.valueOf(this.state == 0), Integer.valueOf(this.state));
        return kotlin.Unit.INSTANCE;
    }
}
