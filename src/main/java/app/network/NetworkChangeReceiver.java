/*
 * Feeds network-type changes to a Flutter event stream from two sources. One is a default-network
 * callback registered while a listener is active; the other is broadcast intents delivered to
 * onReceive. Callback events are posted to a main-looper Handler, while broadcasts go to the sink
 * directly.
 */
package app.network;

import keepalive.compat.Logger2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;

public final class NetworkChangeReceiver extends BroadcastReceiver implements StreamHandler {
    public final ConnectivityManager connectivityManager;
    public NetworkCallbackAdapter callbackAdapter;
    public final Context context;
    public final Handler handler;
    public EventSink listener;

    public NetworkChangeReceiver(Context context2) {
        this.context = context2;
        // Main looper, so callback events posted by NetworkCallbackAdapter run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.connectivityManager = (ConnectivityManager) context2.getSystemService("connectivity");
    }

    @Override
    public final void onListen(Object obj, EventSink eventChannel) {
        this.listener = eventChannel;
        NetworkCallbackAdapter networkCallbackAdapter = new NetworkCallbackAdapter(this, 0);
        this.callbackAdapter = networkCallbackAdapter;
        // Kind 0 makes the adapter treat this object as its receiver.
        this.connectivityManager.registerDefaultNetworkCallback(networkCallbackAdapter);
    }

    @Override
    public final void onCancel(Object arguments) {
        try {
            NetworkCallbackAdapter networkCallbackAdapter = this.callbackAdapter;
            // Null after a cancel, so a repeated onCancel does nothing; unregister failures are
            // printed, not rethrown.
            if (networkCallbackAdapter != null) {
                this.connectivityManager.unregisterNetworkCallback(networkCallbackAdapter);
                this.callbackAdapter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onReceive(Context context2, Intent intent) {
        EventSink eventChannel = this.listener;
        // Broadcasts arriving before onListen are dropped.
        if (eventChannel != null) {
            eventChannel.success(Logger2.getNetworkType(context2));
        }
    }
}
