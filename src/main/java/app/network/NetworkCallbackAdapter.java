/*
 * Turns system network callbacks into work posted on the owner's Handler, so handling leaves the
 * ConnectivityManager callback thread. kind picks the owner type. 0 means a NetworkChangeReceiver,
 * which gets a network-type string, or "none" on loss. Other values mean a ConnectivityTarget,
 * which gets the list of connection types from the network's capabilities, or a delayed action on
 * loss.
 */
package app.network;

import app.media.ObjectWrapper;

import app.bridge.DelayedAction;

import app.dispatch.FileObserverEvent;

import connectivity.ConnectivityTarget;

import keepalive.compat.Logger2;

import runtime.dispatch.DispatchTask;

import android.content.BroadcastReceiver;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.ArrayList;

public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {
    /**
     * Selects how receiver is cast: 0 for NetworkChangeReceiver, while any other value is cast to
     * ConnectivityTarget in onAvailable and onLost.
     */
    public final int kind;
    public final BroadcastReceiver receiver;

    public NetworkCallbackAdapter(BroadcastReceiver receiver, int i) {
        this.kind = i;
        this.receiver = receiver;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        int i = this.kind;
        BroadcastReceiver target = this.receiver;
        if (i == 0) {
            NetworkChangeReceiver networkChangeReceiver = (NetworkChangeReceiver) target;
            // The type is read again from the Context rather than from the Network argument.
            String networkType = Logger2.getNetworkType(networkChangeReceiver.context);
            networkChangeReceiver.handler.post(new FileObserverEvent(10, networkChangeReceiver, networkType, false));
            return;
        }
        ConnectivityTarget connectivityTarget = (ConnectivityTarget) target;
        // Capabilities are fetched for this Network through the target's ConnectivityManager.
        ArrayList networkTransports = ObjectWrapper.getConnectionTypes(((ConnectivityManager) connectivityTarget.connectivity.connectivityManager).getNetworkCapabilities(network));
        DispatchTask dispatchTask = new DispatchTask(13, connectivityTarget, networkTransports);
        connectivityTarget.handler.post(dispatchTask);
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        int i = this.kind;
        BroadcastReceiver target = this.receiver;
        // Only kind 1 reacts here; kind 0 keeps the default behavior.
        if (i != 1) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            return;
        }
        ConnectivityTarget connectivityTarget = (ConnectivityTarget) target;
        // getClass forces a NullPointerException if connectivity is null, before any work is
        // posted.
        connectivityTarget.connectivity.getClass();
        ArrayList networkTransports = ObjectWrapper.getConnectionTypes(networkCapabilities);
        DispatchTask dispatchTask = new DispatchTask(13, connectivityTarget, networkTransports);
        connectivityTarget.handler.post(dispatchTask);
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        int i = this.kind;
        BroadcastReceiver target = this.receiver;
        if (i == 0) {
            NetworkChangeReceiver networkChangeReceiver = (NetworkChangeReceiver) target;
            networkChangeReceiver.handler.post(new FileObserverEvent(10, networkChangeReceiver, "none", false));
            return;
        }
        ConnectivityTarget connectivityTarget = (ConnectivityTarget) target;
        // Loss is handled after 500 ms rather than at once.
        connectivityTarget.handler.postDelayed(new DelayedAction(connectivityTarget, 20), 500);
    }
}
