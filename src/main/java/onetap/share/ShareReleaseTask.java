/*
 * Runnable that ends a delegate's session with a one-tap share service, taking one of two paths
 * chosen by the int passed at construction. Code 0 does a full release: it deactivates the share
 * intention if one is active, unbinds the service connection and clears the delegate's fields. Any
 * other code only deactivates the share intention, and logs why when it cannot.
 */
package onetap.share;

import android.os.RemoteException;
import android.util.Log;

import app.obneno.IOneTapService;
import app.obneno.OneTapServiceProxy;

public final class ShareReleaseTask implements Runnable {
    /**
     * 0 selects the full release path; every other value selects the deactivate-only path.
     */
    public final int type;
    public final ObneNoDelegate delegate;

    public ShareReleaseTask(ObneNoDelegate delegate, int type) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                ObneNoDelegate delegate = this.delegate;
                try {
                    if (delegate.activated && delegate.service != null) {
                        Log.d("ObneNo-Delegate", "try deactivateShareIntention.");
                        IOneTapService service = delegate.service;
                        // The RemoteException is caught here so that a failed remote call still
                        // lets the unbind step below run.
                        try {
                            ((OneTapServiceProxy) service).deactivateShareIntention();
                        } catch (RemoteException e) {
                            Log.e("ObneNo-Delegate", "release: exception: ", e);
                        }
                    }
                    // unbindService can throw IllegalArgumentException, which the outer catch
                    // absorbs so that the field reset still happens.
                    if (delegate.context != null && delegate.serviceConnection != null) {
                        Log.d("ObneNo-Delegate", "release: unbindService");
                        delegate.context.unbindService(delegate.serviceConnection);
                    }
                } catch (IllegalArgumentException e) {
                    Log.e("ObneNo-Delegate", "release: exception: ", e);
                }
                // Reached whether or not deactivation or unbinding failed, so the delegate always
                // ends with no service, callback or result holder.
                delegate.resultHolder = null;
                delegate.service = null;
                delegate.callback = null;
                delegate.activated = false;
                return;
            }
            default: {
                ObneNoDelegate delegate = this.delegate;
                if (!delegate.activated) {
                    Log.e("ObneNo-Delegate", "deactivateShareIntention: not activated");
                    return;
                }
                // The flags are cleared before the remote call, so the delegate counts as
                // deactivated even if the call fails or no service is bound.
                delegate.activated = false;
                delegate.resultHolder = null;
                IOneTapService service = delegate.service;
                if (!(service == null)) {
                    try {
                        int ret = ((OneTapServiceProxy) service).deactivateShareIntention();
                        // A non-zero result is only logged: there is no retry and the cleared
                        // flags are not restored.
                        if (ret != 0) {
                            Log.e("ObneNo-Delegate", "deactivateShareIntention: failed, ret=" + ret);
                            return;
                        }
                        return;
                    } catch (RemoteException e) {
                        Log.e("ObneNo-Delegate", "deactivateShareIntention: RemoteException, e: " + e.getMessage());
                        return;
                    }
                }
                Log.e("ObneNo-Delegate", "deactivateShareIntention: service not bound");
                return;
            }
        }
    }
}
