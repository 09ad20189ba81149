package app.dispatch;

import app.common.ResConfigManager;
import app.insta360.bridge.AccessoryBridge;
import app.insta360.bridge.ResultSink;

/**
 * The reply sink of a connection operation: frees the bridge's pending-connection slot if it still
 * holds this operation's ticket, then answers the result.
 */
public final class DynamicHolder implements ResultSink {
    public final AccessoryBridge bridge;
    public final Object ticket;
    public final ResConfigManager result;

    public DynamicHolder(AccessoryBridge bridge, Object ticket, ResConfigManager result) {
        this.bridge = bridge;
        this.ticket = ticket;
        this.result = result;
    }

    @Override
    public void onSuccess(Object value) {
        bridge.pendingConnection.compareAndSet(ticket, null);
        result.onSuccess(value);
    }

    @Override
    public void onError(String code, String message, Object details) {
        bridge.pendingConnection.compareAndSet(ticket, null);
        result.onError(code, message, details);
    }
}
