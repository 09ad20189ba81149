/*
 * A main-thread task that delivers one event payload to one of the plugin's five event sinks,
 * picked by index: 0 bind, 1 query, 2 disconnect, 3 unbind, and anything else connect.
 * ListenerPoster creates these tasks and posts them on the plugin's main handler, so each run
 * happens on the main looper.
 */
package app.insta360.bridge;

import java.util.HashMap;

public final class EventDispatcher2 implements Runnable {

    public final int index;
    public final MicPlugin plugin;
    public final HashMap payload;

    public EventDispatcher2(MicPlugin plugin, HashMap payload, int index) {
        this.index = index;
        this.plugin = plugin;
        this.payload = payload;
    }

    /**
     * The sink is read when the task runs, not when it is posted. If it is null by then, for
     * example after onDetachedFromEngine cleared the sinks, the payload is silently dropped.
     */
    public final void run() {
        switch (index) {
            case 0: {
                io.flutter.plugin.common.EventChannel.EventSink sink = this.plugin.bindCallback;
                if (sink != null) {
                    sink.success(this.payload);
                }
                return;
            }
            case 1: {
                io.flutter.plugin.common.EventChannel.EventSink sink = this.plugin.queryCallback;
                if (sink != null) {
                    sink.success(this.payload);
                }
                return;
            }
            case 2: {
                io.flutter.plugin.common.EventChannel.EventSink sink = this.plugin.disconnectCallback;
                if (sink != null) {
                    sink.success(this.payload);
                }
                return;
            }
            case 3: {
                io.flutter.plugin.common.EventChannel.EventSink sink = this.plugin.unbindCallback;
                if (sink != null) {
                    sink.success(this.payload);
                }
                return;
            }
            default: {
                io.flutter.plugin.common.EventChannel.EventSink sink = this.plugin.connectCallback;
                if (sink != null) {
                    sink.success(this.payload);
                }
                return;
            }
        }
    }
}
