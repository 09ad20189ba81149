package dispatch;

import callback.ActionReceiver;

import com.tencent.qmethod.monitor.PMonitor;

/**
 * One privacy API call: property (the module, e.g. "device") and apiName select the rule; when the
 * monitor bans the call now, errorValue is returned instead of calling.
 */
public final class AccelerationDataBuilder {
    public final ActionReceiver callback;
    public String property;
    public String apiName;
    public Object errorValue;

    private AccelerationDataBuilder(ActionReceiver callback) {
        this.callback = callback;
    }

    public static AccelerationDataBuilder create(ActionReceiver callback) {
        return new AccelerationDataBuilder(callback);
    }

    public Object execute() throws Throwable {
        if (!PMonitor.isCallAllowed(property, apiName)) {
            return errorValue;
        }
        return callback.call();
    }
}
