/*
 * Runs as a single process-wide receiver that tells registered listeners about network changes.
 * Each broadcast it receives hands the object itself to the shared task executor as a Runnable.
 * The executor then checks whether the network is available and calls either onConnected or
 * onDisconnected on every listener. Listeners are the keys of a concurrent map, so adding or
 * removing them while a pass is running does not break the loop.
 */
package com.tencent.qimei.net;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.qimei.executor.TaskExecutor;
import com.tencent.qimei.util.NetworkUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NetworkStateReceiver extends BroadcastReceiver implements Runnable {

    public static volatile NetworkStateReceiver instance;
    public volatile boolean running = false;
    public volatile boolean registered = false;
    public final Map<NetworkListener, String> listeners = new ConcurrentHashMap<>();
    public ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Double-checked locking on the class object; because the field is volatile, callers never see
     * a half-built instance.
     */
    public static NetworkStateReceiver getInstance() {
        if (instance == null) {
            synchronized (NetworkStateReceiver.class) {
                if (instance == null) {
                    instance = new NetworkStateReceiver();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is true only while run is executing, so a broadcast that arrives during a pass
        // does not queue another one.
        if (!this.running) {
            TaskExecutor.getInstance().execute(this);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void run() {
        this.running = true;
        // Availability is read once per pass, so every listener in that pass gets the same
        // callback.
        if (NetworkUtil.isNetworkAvailable()) {
            for (NetworkListener listener : this.listeners.keySet()) {
                listener.onConnected();
            }
        } else {
            for (NetworkListener listener : this.listeners.keySet()) {
                listener.onDisconnected();
            }
        }
        this.running = false;
    }

    /**
     * Sets the flag and echoes the value back, so the caller can use the call inline as a boolean.
     */
    public static boolean setRegistered(NetworkStateReceiver receiver, boolean registered) {
        receiver.registered = registered;
        return registered;
    }
}
