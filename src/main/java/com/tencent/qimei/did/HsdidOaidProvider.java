/*
 * Fetches an advertising ID (OAID), a VAID and a tracking flag from a system ID service reached by
 * binding an intent, and reports them to an OaidCallback. init must run first: it stores the
 * callback and creates the connector, and without it startBind and unbind do nothing. startBind
 * posts bindTask to a shared executor, which makes this provider the connector's listener and
 * binds the service. handleDidService reads the values and reports them, and unbind drops the
 * binding.
 */
package com.tencent.qimei.did;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.qimei.provider.IdProvider;
import com.tencent.qimei.provider.OaidCallback;
import com.tencent.qimei.log.Logger2;
import com.tencent.qimei.thread.ExecutorHolder;

public class HsdidOaidProvider
implements IdProvider, DidListener {
    public HsdidConnector connector;
    public OaidCallback callback;
    /**
     * Both IDs start as empty strings, and handleDidService turns null results into empty strings.
     */
    public String oaid = "";
    public String vaid = "";
    /**
     * Set only in handleDidService, after the reads finish.
     */
    public boolean ready = false;
    public boolean trackingEnabled = false;

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void init(Context context, OaidCallback callback) {
        this.callback = callback;
        this.connector = new HsdidConnector(context);
    }

    @Override
    public void startBind() {
        // Binding runs on the executor rather than on the calling thread.
        ExecutorHolder.instance.execute(this.bindTask);
    }

    @Override
    public void unbind() {
        // Unbinding happens whenever the service is bound, whether or not handleDidService has set
        // ready.
        if (this.ready || this.connector != null) {
            if (this.connector != null) {
                try {
                    if (this.connector.bound) {
                        if (this.connector.connection != null && this.connector.context != null) {
                            Logger2.debug("HSDID start to unbind did service");
                            // bound is cleared before unbindService, so a second unbind call skips
                            // this step. A failure is logged rather than thrown.
                            this.connector.bound = false;
                            this.connector.context.unbindService(this.connector.connection);
                        }
                    }
                } catch (Exception exception) {
                    Logger2.error("HSDID error:" + exception.getMessage());
                }
            }
        }
    }

    @Override
    public void release() {
    }

    /**
     * Each of the three reads has its own try block, so a failing read keeps its old value and the
     * others still run. ready is set and the callback fires even if every read fails, for example
     * with "", "" and false on a first call.
     */
    public void handleDidService(DidAidlService didAidlService) {
        try {
            this.oaid = didAidlService.getOaid();
            if (this.oaid == null) {
                this.oaid = "";
            }
        } catch (Exception exception) {
            // ignored, the default stays
        }
        try {
            this.vaid = didAidlService.getVaid();
            if (this.vaid == null) {
                this.vaid = "";
            }
        } catch (Exception exception) {
            // ignored, the default stays
        }
        try {
            this.trackingEnabled = didAidlService.isTrackingEnabled();
        } catch (Exception exception) {
            // ignored, the default stays
        }
        this.ready = true;
        if (this.callback != null) {
            // The arguments go in the order tracking flag, VAID, OAID.
            this.callback.callbackOaid(this.trackingEnabled, this.vaid, this.oaid, false);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    public final Runnable bindTask = new Runnable(){

        @Override
        public void run() {
            HsdidOaidProvider provider = HsdidOaidProvider.this;
            HsdidConnector didConnector = provider.connector;
            if (didConnector != null) {
                try {
                    // The listener is set before binding, so the connector can reach this
                    // provider.
                    didConnector.listener = provider;
                    Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
                    ComponentName componentName = new ComponentName("com.asus.msa.SupplementaryDID",
                            "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
                    Intent serviceIntent = new Intent(intent);
                    serviceIntent.setComponent(componentName);
                    Logger2.debug("HSDID start to bind did service");
                    // bound stores the result of bindService. On failure the callback gets false
                    // and null IDs, and with no callback nothing is reported.
                    if (!(didConnector.bound = didConnector.context.bindService(serviceIntent, didConnector.connection, Context.BIND_AUTO_CREATE))) {
                        OaidCallback oaidCallback = ((HsdidOaidProvider) didConnector.listener).callback;
                        if (oaidCallback != null) {
                            oaidCallback.callbackOaid(false, null, null, false);
                            return;
                        }
                    }
                } catch (Exception exception) {
                    // Exceptions from building the intent or from binding go to the connector's
                    // notifyBindResult(false).
                    didConnector.notifyBindResult(false);
                }
            }
        }
    };

}
