/*
 * Runs one device-identifier fetch for a DeviceInfoCache and reports a numeric result code to a
 * ResultCallback. It proceeds only when the serial check passes and the "is_first" preference is
 * non-empty. It then requires a granted permission, clears the owner's ready flag and schedules a
 * TimeoutTask. If DeviceState has no serial number yet, it selects an IdProvider and starts it
 * with a FetchOutcome. Provider results pass through RequestCallback into a ResultCallbackWrapper.
 * The wrapper shares the owner's lock and ready flag with the TimeoutTask, so only the first of
 * the two reaches the callback.
 */
package com.tencent.qimei.identity;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qimei.provider.IdProvider;
import com.tencent.qimei.provider.SystemPropertyReader;
import com.tencent.qimei.storage.PrefsReader;
import com.tencent.qimei.log.Logger2;
import com.tencent.qimei.config.ConfigStore;
import com.tencent.qimei.prefs.PrefsHolder;
import com.tencent.qimei.coolpad.VendorProviderC;
import com.tencent.qimei.did.HsdidOaidProvider;
import com.tencent.qimei.huawei.VendorProviderF;
import com.tencent.qimei.vendorg.VendorProviderG;
import com.tencent.qimei.oaid.VendorProviderD;
import com.tencent.qimei.oaid2.VendorProviderH;
import com.tencent.qimei.openid.OpenIdProvider;
import com.tencent.qimei.vendorj.VendorProviderJ;
import com.tencent.qimei.vendork.VendorProviderK;
import com.tencent.qimei.vendorl.VendorProviderL;
import com.tencent.qimei.vendorm.VendorProviderM;
import com.tencent.qimei.vendorn.VendorProviderN;
import com.tencent.qimei.task.TaskExecutor;
import com.tencent.qimei.device.DeviceState;
import com.tencent.qimei.device.PermissionChecker;
import com.tencent.qimei.device.RequestCallback;
import com.tencent.qimei.device.ResultCallback;
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import app.task4.FetchOutcome;
import vendor.VendorType;

public class InitTask implements Runnable {
    public final ResultCallback callback;
    public final DeviceInfoCache owner;

    public InitTask(DeviceInfoCache deviceInfoCache, ResultCallback resultCallback) {
        this.owner = deviceInfoCache;
        this.callback = resultCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Only whether this value is empty or null matters; either case skips the fetch and
        // reports code 2.
        String str = PrefsReader.getInstance(this.owner.appId).get("is_first");
        if (ConfigStore.getInstance(this.owner.appId).state.checkSerial() && !TextUtils.isEmpty(str)) {
            if (!PermissionChecker.isGranted()) {
                // Without the permission nothing is scheduled, and code 5 is reported directly.
                this.callback.onResult(5);
                return;
            }
            DeviceInfoCache deviceInfoCache = this.owner;
            ResultCallback resultCallback = this.callback;
            // ready is cleared before the timeout is scheduled, so a result reported by an earlier
            // run does not suppress this run's report.
            deviceInfoCache.ready = false;
            // The delay argument here is 10000. TimeoutTask reports code 4 unless a provider
            // result has set ready first. It is queued before the provider work, so it applies
            // even if that work never reports.
            TaskExecutor.getInstance().schedule(10000L, new TimeoutTask(deviceInfoCache, resultCallback));
            DeviceState instance;
            synchronized (DeviceState.class) {
                instance = DeviceState.instance;
            }
            ResultCallbackWrapper resultCallbackWrapper = new ResultCallbackWrapper(deviceInfoCache, resultCallback);
            // A serial number already present in DeviceState skips the provider fetch entirely.
            if (instance.serialNumber == null) {
                // elapsedRealtime counts from boot and is not affected by wall-clock changes.
                instance.startTime = SystemClock.elapsedRealtime();
                FetchOutcome fetchOutcome = new FetchOutcome();
                fetchOutcome.provider = null;
                fetchOutcome.callback = null;
                fetchOutcome.context = null;
                fetchOutcome.succeeded = false;
                Context context = instance.context;
                // The RequestCallback wraps the ResultCallbackWrapper, so provider results pass
                // the single-report check on owner.lock.
                fetchOutcome.callback = new RequestCallback(instance, resultCallbackWrapper);
                // Report a stored OAID first, unless the stored data has to be discarded.
                PrefsHolder prefsHolder = PrefsHolder.Holder.instance;
                prefsHolder.context = context;
                String oaid;
                if (prefsHolder.getPreferences() != null) {
                    // An expired store is cleared in full, not just the one key, and is treated as
                    // holding nothing. A null string read back is also turned into an empty one.
                    if (prefsHolder.isExpired()) {
                        if (prefsHolder.getPreferences() != null) {
                            prefsHolder.preferences.edit().clear().apply();
                        }
                        oaid = "";
                    } else {
                        oaid = prefsHolder.preferences.getString("qm_ch_od", "");
                        if (oaid == null) {
                            oaid = "";
                        }
                    }
                } else {
                    oaid = "";
                }
                if (!TextUtils.isEmpty(oaid)) {
                    // A non-empty stored value is reported before any provider is tried; the
                    // provider lookup below still runs.
                    fetchOutcome.callbackOaid(true, "", oaid, true);
                }
                VendorType vendorType = VendorType.UNSUPPORTED;
                VendorType[] values = VendorType.values();
                // The first of VendorType's first 12 constants whose isAvailable() is true is
                // chosen. values() must hold at least 12 constants, or the indexing throws. If
                // none is available, vendorType stays UNSUPPORTED.
                for (int i = 0; i < 12; i++) {
                    VendorType vendorType2 = values[i];
                    if (vendorType2.isAvailable()) {
                        vendorType = vendorType2;
                        break;
                    }
                }
                if (context != null) {
                    // The application context is preferred. The given context is kept only when
                    // getApplicationContext() returns null, and a null context leaves
                    // fetchOutcome.context null.
                    Context applicationContext = context.getApplicationContext();
                    fetchOutcome.context = applicationContext;
                    if (applicationContext == null) {
                        fetchOutcome.context = context;
                    }
                }
                // Each ordinal maps to one provider class. Case 0 also needs the package lookup to
                // succeed; any Throwable from it leaves provider null.
                switch (vendorType.ordinal()) {
                    case 0:
                        try {
                            InstalledAppListMonitor.getPackageInfo(((Context) fetchOutcome.context).getPackageManager(), "com.coolpad.deviceidsupport", 0);
                        } catch (Throwable th) {
                            break;
                        }
                        fetchOutcome.provider = new VendorProviderC();
                        break;
                    case 1:
                        fetchOutcome.provider = new VendorProviderN();
                        break;
                    case 2:
                        fetchOutcome.provider = new VendorProviderM();
                        break;
                    case 3:
                        fetchOutcome.provider = new VendorProviderF();
                        break;
                    case 4:
                        fetchOutcome.provider = new VendorProviderK();
                        break;
                    case 5:
                        fetchOutcome.provider = new VendorProviderG();
                        break;
                    case 6:
                        fetchOutcome.provider = new HsdidOaidProvider();
                        break;
                    case 7:
                        fetchOutcome.provider = new VendorProviderL();
                        break;
                    case 8:
                        fetchOutcome.provider = new OpenIdProvider();
                        break;
                    case 9:
                        fetchOutcome.provider = new VendorProviderJ();
                        break;
                    case 10:
                        fetchOutcome.provider = new VendorProviderH();
                        break;
                    case 11:
                        fetchOutcome.provider = new VendorProviderD();
                        break;
                    default:
                        break;
                }
                // With no provider chosen, a non-empty value in either of these two system
                // properties still selects VendorProviderF.
                if (fetchOutcome.provider == null && (!TextUtils.isEmpty(SystemPropertyReader.getProperty("ro.build.version.emui")) || !TextUtils.isEmpty(SystemPropertyReader.getProperty("hw_sc.build.platform.version")))) {
                    fetchOutcome.provider = new VendorProviderF();
                }
                if (fetchOutcome.provider != null) {
                    Logger2.log("init");
                    boolean initialized;
                    try {
                        ((IdProvider) fetchOutcome.provider).init((Context) fetchOutcome.context, fetchOutcome);
                        initialized = true;
                    } catch (Throwable th) {
                        initialized = false;
                    }
                    // A provider whose init throws is treated like no provider and ends in the
                    // failure report below.
                    if (initialized) {
                        // An unsupported provider is reset and the method returns without
                        // reporting. A supported one is asked for the OAID and the method returns.
                        // Only a Throwable from reset or getOaid falls through to the failure
                        // report.
                        if (!((IdProvider) fetchOutcome.provider).isSupported()) {
                            try {
                                ((IdProvider) fetchOutcome.provider).reset();
                                return;
                            } catch (Throwable th2) {
                            }
                        } else {
                            Logger2.log("sync");
                            try {
                                ((IdProvider) fetchOutcome.provider).getOaid();
                                return;
                            } catch (Throwable th2) {
                            }
                        }
                    }
                }
                // No provider delivered an OAID.
                fetchOutcome.callbackOaid(false, "", "", false);
                return;
            }
            return;
        }
        // Reached when the serial check fails or the "is_first" value is empty.
        this.callback.onResult(2);
    }
}
