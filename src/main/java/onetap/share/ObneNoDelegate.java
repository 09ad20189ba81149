/*
 * Finds the device manufacturer's one-tap share service, binds to it and starts share intentions
 * on it. isSupported and ensureServiceResolved look the service up through the package manager and
 * cache its package and class names, which bindShareService uses to build an explicit bind intent.
 * activateShareIntention sends intentionType, extras and a lazily made callback to the bound
 * service, and drops the service if the call throws. DispatchTask and ShareReleaseTask read and
 * reset the activated, service, callback and resultHolder fields.
 */
package onetap.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import app.obneno.OneTapCallbackStub;
import app.obneno.IOneTapService;
import app.obneno.OneTapServiceConnection;
import app.obneno.OneTapServiceProxy;

import app.task2.ShareIntention;

import support.ShareController;

import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;
import com.tencent.qmethod.protection.monitor.DeviceInfoMonitor;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class ObneNoDelegate {
    /**
     * Must be set before binding: bindShareService reads the package name from it and binds
     * through it.
     */
    public Context context;
    /**
     * Cancel and deactivate refuse to act while this is false, and release resets it.
     */
    public boolean activated = false;
    /**
     * Set to null when a share call throws and on release; after that, cancel and deactivate log
     * that the service is not bound.
     */
    public IOneTapService service;
    /**
     * Cached result of findVendorService; while both names are non-null, no new lookup is made.
     */
    public volatile String servicePackageName;
    public volatile String serviceClassName;
    public final OneTapServiceConnection serviceConnection = new OneTapServiceConnection(this);
    public volatile CountDownLatch bindLatch;
    public final ShareController lock = new ShareController(7);
    /** MainActivity's name for the worker ({@link #lock}). */
    public final ShareController taskQueue = lock;
    public int intentionType;
    public Bundle extras;
    public OneTapCallbackStub callback;
    public ShareIntention resultHolder;

    /**
     * 激活share意图。
     *
     * @return 0表示成功激活，其他值表示意图没有激活。
     */
    public final int activateShareIntention() {
        int result;
        // The callback is made once and reused by later activations until a release sets it back
        // to null.
        if (this.callback == null) {
            this.callback = new OneTapCallbackStub(this);
        }
        try {
            Bundle extras = this.extras;
            // A stored Bundle is used as is, so the sdkVersion key is written into this.extras
            // itself; only a missing Bundle gets a fresh one.
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString("sdkVersion", "1.0.0");
            // The service must be bound, because a null service throws NullPointerException, which
            // the catch below does not cover.
            result = ((OneTapServiceProxy) service).share(this.intentionType, this.callback, extras);
        } catch (RemoteException | BadParcelableException | SecurityException e) {
            Log.e("ObneNo-Delegate", "activateShareIntentionToService: exception, e: " + e.getMessage());
            result = -1;
            service = null;
        }
        if (result == 0) {
            Log.i("ObneNo-Delegate", "activateShareIntentionToService: activate success");
        } else {
            Log.e("ObneNo-Delegate", "activateShareIntentionToService: activate failed, ret=" + result);
        }
        return result;
    }

    public final void findVendorService(Context context) {
        if (context == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("com.telsator-trans.onetap.action.BIND_SERVICE");
        List<ResolveInfo> resolved = InstalledAppListMonitor.queryIntentServices(pm, intent,
                PackageManager.MATCH_SYSTEM_ONLY | PackageManager.GET_META_DATA);

        if (resolved.isEmpty()) {
            Log.e("ObneNo-Delegate", "resolved services is empty.");
            return;
        }

        for (ResolveInfo resolve : resolved) {
            // Either the system flag or the updated-system flag is enough; apps with neither are
            // skipped.
            if ((resolve.serviceInfo.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
                continue;
            }
            Bundle metaData = resolve.serviceInfo.metaData;
            if (metaData != null) {
                String vendor = metaData.getString("com.telsator-trans.onetap.vendor", "");
                // The first service whose vendor metadata matches the manufacturer, ignoring case,
                // wins and ends the search. Entries without metadata are skipped.
                if (vendor.equalsIgnoreCase(DeviceInfoMonitor.getManufacturer())) {
                    servicePackageName = resolve.serviceInfo.packageName;
                    serviceClassName = resolve.serviceInfo.name;
                    return;
                }
            }
        }
        // On no match the cached names keep their old values, so after a first failed lookup
        // ensureServiceResolved reports false.
        Log.e("ObneNo-Delegate", "matched OneTapService not found.");
    }

    /**
     * @return true if the bind request was accepted, false if it failed.
     */
    public final boolean bindShareService() {
        try {
            Intent intent = new Intent();
            // With unresolved names the ComponentName constructor throws, and the catch turns
            // that, like a null context, into false.
            intent.setComponent(new ComponentName(servicePackageName, serviceClassName));
            intent.setAction("com.telsator-trans.onetap.action.BIND_SERVICE");
            intent.putExtra("packageName", this.context.getPackageName());
            // BIND_AUTO_CREATE starts the service if needed, and BIND_IMPORTANT raises its process
            // priority. A true result only means the request was accepted, not that the service is
            // connected.
            return this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
        } catch (Exception e) {
            Log.e("ObneNo-Delegate", "bindService: exception: ", e);
            return false;
        }
    }

    /** True when the device has a vendor one-tap service for its manufacturer. */
    public final boolean isSupported(Context context) {
        return context != null && ensureServiceResolved(context);
    }

    /**
     * For example, a first call that finds nothing returns false, and a later call tries again.
     * Once both names are set, every call returns true without querying.
     */
    public final boolean ensureServiceResolved(Context context) {
        if (servicePackageName == null || serviceClassName == null) {
            findVendorService(context);
        }
        return (servicePackageName != null && serviceClassName != null);
    }
}
