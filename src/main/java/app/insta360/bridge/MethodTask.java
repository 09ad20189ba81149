/*
 * A Runnable carrying one permission-gated method call: index 0 connects by deviceId, 1 reconnects
 * by serialNumber and bindId, and anything else starts auto-reconnect. MicPlugin.runIfPermitted
 * runs it synchronously inside onMethodCall, so exceptions from requireSdk or requireString reach
 * that method's catch blocks and become Flutter errors.
 */
package app.insta360.bridge;

import app.common.ResConfigManager;
import app.ops.ReconnectOperation;

public final class MethodTask implements Runnable {

    public final int index;
    public final MicPlugin plugin;
    public final io.flutter.plugin.common.MethodCall call;
    public final io.flutter.plugin.common.MethodChannel.Result result;

    public MethodTask(MicPlugin plugin, io.flutter.plugin.common.MethodCall call, io.flutter.plugin.common.MethodChannel.Result result, int index) {
        this.index = index;
        this.plugin = plugin;
        this.call = call;
        this.result = result;
    }

    public final void run() {
        switch (index) {
            case 0:
                final AccessoryBridge accessory_0 = plugin.requireSdk();
                final String phone_id =  plugin.requireString(call, "deviceId");
                final ResConfigManager result_0 = new ResConfigManager(20, plugin, result);
                // The asynchronous reply goes through the wrapped result. ConnectOperation with
                // index 1 makes the bridge call controller.connect.
                accessory_0.connect(new ConnectOperation( accessory_0, phone_id, 1), result_0);
                break;
            case 1:
                final AccessoryBridge accessory_1 = this.plugin.requireSdk();
                final io.flutter.plugin.common.MethodCall callArguments = this.call;
                final String phone_id_1 =  plugin.requireString(callArguments, "serialNumber");
                final String bindId = this.plugin.requireString(callArguments, "bindId");
                final ResConfigManager wrapResult_1 = new ResConfigManager(20, this.plugin, result);
                accessory_1.connect(new ReconnectOperation(accessory_1, phone_id_1, bindId, 1), wrapResult_1);
                break;
            default: {
                final io.flutter.plugin.common.MethodCall callClone = this.call;
                // Read as Number so that an int or a long sent from Dart both work. Any other type
                // fails the cast and becomes native_operation_failed.
                final Number number = (Number) callClone.argument("intervalMs");
                final AccessoryBridge sdk = this.plugin.requireSdk();
                final String string = this.plugin.requireString(callClone, "serialNumber");
                final String string2 = this.plugin.requireString(callClone, "bindId");
                // An absent intervalMs means 3000 ms, and anything below 500 is raised to 500: 200
                // gives 500, while 10000 stays 10000.
                final long max = Math.max(500L, (number == null) ? 3000L : number.longValue());
                sdk.ensureNotReleased();
                sdk.controller.startAutoReconnect(string, string2, max);
                // Replies at once and does not wait for any reconnect attempt.
                result.success(null);
                break;
            }
        }
    }
}
