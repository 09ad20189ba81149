/*
 * Hands OkHttp calls an event listener that can be switched on and off at runtime, sharing one
 * lazily built CallEventListener across all calls. While disabled, it hands out the no-op
 * listener. Enable and disable also forward to the shared listener once it exists, and onCallEnd
 * passes call completion to it.
 */
package com.tencent.bugly.proguard;

import okhttp3.Call;
import okhttp3.EventListener;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class ToggleableListenerFactory implements EventListener.Factory, CallEndCallback {

    public final AtomicBoolean enabled = new AtomicBoolean(false);
    public final ListenerConfig config;

    /**
     * Volatile so that a listener built in create is seen by threads that read it without the
     * lock.
     */
    public volatile CallEventListener listener = null;

    public ToggleableListenerFactory(ListenerConfig config) {
        this.config = config;
    }

    public void enable() {
        this.enabled.compareAndSet(false, true);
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
    public EventListener create(Call call) {
        // Calls created while disabled keep the no-op listener even if the factory is enabled
        // later.
        if (!enabled.get()) {
            // The no-op listener means nothing is recorded for this call.
            return EventListener.NONE;
        }

        if (listener == null){
            synchronized (ToggleableListenerFactory.class){
                // Checked again under the lock so that two racing threads build only one listener.
                if (listener == null){
                    listener = new CallEventListener(config);
                }
                listener.enable();
            }
        }

        return listener;
    }

    @Override
    public void onCallEnd(Call call, boolean isError, IOException e) {
        // Copied to a local so the null check and the call use the same instance; nothing is
        // reported until some call was created while enabled.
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
