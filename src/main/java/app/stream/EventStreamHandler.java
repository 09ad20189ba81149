package app.stream;

import app.insta360.bridge.AccessoryBridge;
import app.insta360.bridge.MicPlugin;

import io.flutter.plugin.common.EventChannel;

/**
 * The device-state (true) or real-time-audio (false) event stream of MicPlugin: a listener's sink
 * becomes the plugin's connect or disconnect callback; a new device listener gets the current
 * snapshot at once.
 */
public final class EventStreamHandler implements EventChannel.StreamHandler {
    public final MicPlugin plugin;
    public final boolean deviceEvents;

    public EventStreamHandler(MicPlugin plugin, boolean deviceEvents) {
        this.plugin = plugin;
        this.deviceEvents = deviceEvents;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        if (deviceEvents) {
            plugin.connectCallback = events;
            AccessoryBridge sdk = plugin.sdk;
            if (sdk != null && !sdk.released) {
                events.success(sdk.snapshotState());
            }
        } else {
            plugin.disconnectCallback = events;
        }
    }

    @Override
    public void onCancel(Object arguments) {
        if (deviceEvents) {
            plugin.connectCallback = null;
        } else {
            plugin.disconnectCallback = null;
        }
    }
}
