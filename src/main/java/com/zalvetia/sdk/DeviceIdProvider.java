/*
 * Obtains an identifier from a service in another installed app by binding to it and querying it
 * over a binder interface. isSupported must run first: it creates the OneKeyServiceConnection and
 * blocks in bind until the service connects. After that, getValue passes this app's identifier,
 * certificate SHA-1, provider name and version to the remote getIdentifier. isProviderAvailable
 * separately checks that the target package is installed. The latch, the install flags and the
 * identifier are static, so every instance shares them.
 */
package com.zalvetia.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

public abstract class DeviceIdProvider implements ProviderSource {
    /**
     * Its count is one, so after the first connection counts it down, every later await returns at
     * once, for any instance.
     */
    private static final CountDownLatch bindLatch = new CountDownLatch(1);
    private static boolean installChecked = false;
    private static boolean installed = false;
    /**
     * Once it is non-empty, getValue returns it without asking the service again.
     */
    private static String ouid;
    private String packageName;
    private OneKeyServiceConnection serviceConnection;
    private String serviceAction;
    private String signatureSha1;
    private String targetAction;
    private String targetClass;
    private String targetPackage;

    /**
     * The first argument names the package to bind and the second an optional class in it. The
     * third becomes the intent action, and the fourth is handed to the connection as its service
     * name.
     */
    public DeviceIdProvider(String cls_pkg, String cls_name,
                            String ser_pkg, String ser_act) {
        this.targetPackage = cls_pkg;
        this.targetClass = cls_name;
        this.targetAction = ser_pkg;
        this.serviceAction = ser_act;
    }

    public String getProviderName() {
        return "OUID";
    }

    public int getVersion() {
        return 1;
    }

    @Override
    public String getValue(Context context) {
        // Returns null until isSupported has created a connection and that connection has
        // connected.
        if (!TextUtils.isEmpty(ouid) || serviceConnection == null || serviceConnection.getRemoteService() == null) {
            return ouid;
        }

        try {
            ouid = serviceConnection.getRemoteService().getIdentifier(getPackageName(context), getSignatureSha1(context), getProviderName(), getVersion());
            if (!TextUtils.isEmpty(ouid)) {
                // Unbinds only after a non-empty result, so an empty one keeps the binding for
                // another try. Any exception leaves ouid unchanged.
                context.unbindService(serviceConnection);
            }
        } catch (Throwable th) {
        }
        return ouid;
    }

    public String getPackageName(Context context) {
        if (TextUtils.isEmpty(packageName)) {
            packageName = DeviceInfo.getInstance().getDeviceIdentifier(context);
        }
        return packageName;
    }

    public String getSignatureSha1(Context context) {
        if (TextUtils.isEmpty(signatureSha1)) {
            try {
                packageName = getPackageName(context);
                // Looks up the package named by getPackageName with flag 64 and hashes only the
                // first signature. If there is none, signatureSha1 stays unset and a later call
                // tries again.
                Signature[] sigs = InstalledAppListMonitor.getPackageInfo(context.getPackageManager(), packageName, 64).signatures;
                if (sigs != null && sigs.length > 0) {
                    byte[] digest = MessageDigest.getInstance("SHA1").digest(sigs[0].toByteArray());
                    StringBuilder hexString = new StringBuilder();
                    for (byte b : digest) {
                        // OR-ing with 0x100 forces three hex digits, so substring keeps two,
                        // including any leading zero. Byte 0x0a gives "10a" and then "0a"; byte -1
                        // gives "1ff" and then "ff". A 20-byte digest yields 40 characters.
                        hexString.append(Integer.toHexString(b & 0xff | 0x100).substring(1, 3));
                    }
                    signatureSha1 = hexString.toString();
                }
            } catch (Throwable th) {
            }
        }
        return signatureSha1;
    }

    @Override
    public boolean isProviderAvailable(Context context) {
        // Below API 28 the answer is cached in static fields. A failed lookup returns false
        // without caching, so it is retried on the next call.
        if (!installChecked) {
            if (context == null || TextUtils.isEmpty(targetPackage)) {
                installed = false;
            } else {
                try {
                    PackageInfo pi = InstalledAppListMonitor.getPackageInfo(context.getPackageManager(), targetPackage, 0);
                    if (Build.VERSION.SDK_INT >= 28) {
                        // on API 28+ the result is returned without being cached
                        return pi != null && pi.getLongVersionCode() >= 1;
                    } else {
                        installed = pi != null && pi.versionCode >= 1;
                    }
                } catch (Throwable th) {
                    return false;
                }
            }
            installChecked = true;
        }
        return installed;
    }

    @Override
    public boolean isSupported(Context context) {
        if (context == null || TextUtils.isEmpty(targetPackage)) {
            return false;
        }
        if (serviceConnection == null) {
            serviceConnection = new OneKeyServiceConnection(serviceAction, bindLatch);
        }
        Intent intent = new Intent();
        // Without a class name the intent is limited to the package; with one, it names the exact
        // component.
        if (TextUtils.isEmpty(targetClass)) {
            intent.setPackage(targetPackage);
        } else {
            intent.setComponent(new ComponentName(targetPackage, targetClass));
        }
        // Both branches bind; this check only skips setting an empty action.
        if (TextUtils.isEmpty(targetAction)) {
            return serviceConnection.bind(context, intent);
        }
        intent.setAction(targetAction);
        return serviceConnection.bind(context, intent);
    }
}
