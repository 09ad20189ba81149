package com.tencent.bugly.proguard;

import bc.j_2;
import bc.v_2;
import bc.w_2;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands out one shared CallEventListener per factory, and only while enabled.
 */
public class ToggleableListenerFactory implements v_2, CallEndCallback {

    public final AtomicBoolean enabled = new AtomicBoolean(false);
    public final ListenerConfig config;

    public CallEventListener listener = null;

    public ToggleableListenerFactory(ListenerConfig config) {
        this.config = config;
    }

    public void enable() {
        // compareAndSet leaves the flag untouched if it already holds the target value.
        this.enabled.compareAndSet(false, true);
        // Reads the field once into a local, so a concurrent create cannot swap it between the
        // check and the call.
        CallEventListener listener = this.listener;
        if (listener != null) {
            listener.enable();
        }
    }

    public void disable() {
        this.enabled.compareAndSet(true, false);
        CallEventListener listener = this.listener;
        if (listener != null) {
            listener.disable();
        }
    }

    @Override
    public w_2 create(j_2 call) {
        if (!enabled.get()) {
            // A null return means no listener is attached to this call.
            return null;
        }

        if (listener == null){
            // The lock is on the class, so every factory instance serialises listener creation on
            // the same monitor.
            synchronized (ToggleableListenerFactory.class){
                if (listener == null){
                    listener = new CallEventListener(config);
                }
                listener.enable();
            }
        }

        return listener;
    }

    @Override
    public void onCallEnd(j_2 call, boolean isError, IOException e) {
        CallEventListener listener = this.listener;
        if (listener != null) {
            if(isError){
                listener.callFailed(call, e);
            }else{
                listener.callEnd(call);
            }
        }
    }
}
