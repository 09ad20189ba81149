package app.dispatch;

import app.insta360.bridge.MicPlugin;

import io.flutter.plugin.common.EventChannel;

/**
 * MicPlugin's other event streams, chosen by kind: 11 file transfer (the query callback), 12
 * firmware (the unbind callback), 14 SDK logs (the bind callback).
 */
public final class ActionHandler implements EventChannel.StreamHandler {
    public final MicPlugin plugin;
    public final int kind;

    public ActionHandler(MicPlugin plugin, int kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    private void set(EventChannel.EventSink sink) {
        switch (kind) {
            case 11:
                plugin.queryCallback = sink;
                return;
            case 12:
                plugin.unbindCallback = sink;
                return;
            default:
                plugin.bindCallback = sink;
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        set(events);
    }

    @Override
    public void onCancel(Object arguments) {
        set(null);
    }
}
