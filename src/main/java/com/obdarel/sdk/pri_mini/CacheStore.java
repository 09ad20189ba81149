/*
 * Collects device and app traits into compact values: a debug-flag int, a locale string, a battery
 * code, a SIM description and the app's own signing-certificate digest. Each method catches
 * Throwable around its platform calls and returns a default or partial result instead of throwing.
 * getSimInfo keeps its string in the shared cache, so later calls reuse the first result.
 * getLocales takes its context from AppContextHolder instead of a parameter, so that holder must
 * be filled first.
 */
package com.obdarel.sdk.pri_mini;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor;
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import app.keepalive.KeepAliveScheduler;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Locale;

public abstract class CacheStore {
    /**
     * Holds the SIM string for getSimInfo. Its monitor is also the lock that makes the
     * check-and-fill there atomic.
     */
    public static final SafeCache cache = new SafeCache();

    /**
     * Packs four signals into one int by passing each through CodecUtil.setBit at positions 0 to
     * 3: ADB enabled, developer options enabled, the app built debuggable, and a debugger attached
     * right now. Missing settings read as 0, which counts as off.
     */
    public static int getDebugFlags(Context context) {
        boolean adbEnabled = Settings.Secure.getInt(context.getContentResolver(), "adb_enabled", 0) > 0;
        int withAdb = CodecUtil.setBit(0, 0, adbEnabled);
        int withDevSettings = CodecUtil.setBit(withAdb, 1, Settings.Secure.getInt(context.getContentResolver(), "development_settings_enabled", 0) > 0);
        boolean debuggable = false;
        // If the application info can't be read, the debuggable position stays cleared and the
        // call still returns.
        try {
            // ApplicationInfo.FLAG_DEBUGGABLE
            if ((context.getApplicationInfo().flags & 2) > 0) {
                debuggable = true;
            }
        } catch (Throwable unused) {
        }
        int withDebuggable = CodecUtil.setBit(withDevSettings, 2, debuggable);
        return CodecUtil.setBit(withDebuggable, 3, Debug.isDebuggerConnected());
    }

    /**
     * Joins each locale as language-country, separated by commas, for example "en-US,fr-FR". A
     * null entry adds no text, but a later comma is still written, so [en-US, null, fr-FR] yields
     * "en-US,,fr-FR". A failure returns whatever was built so far.
     */
    public static String getLocales() {
        StringBuilder sb = new StringBuilder();
        try {
            Context appContext;
            synchronized (AppContextHolder.class) {
                appContext = AppContextHolder.appContext;
            }
            LocaleList2 localeList2 = CodecUtil.getLocaleList(appContext);
            for (int index = 0; index < localeList2.locales.size(); index++) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                Locale locale = localeList2.locales.get(index);
                if (locale != null) {
                    sb.append(locale.getLanguage());
                    sb.append("-");
                    sb.append(locale.getCountry());
                }
            }
        } catch (Throwable unused) {
        }
        return sb.toString();
    }

    /**
     * Maps the battery broadcast to a code: 0 when no intent comes back; 1 when the status is
     * neither charging (2) nor full (5); otherwise 3 for USB power (plugged 2), 2 for AC (plugged
     * 1), and 0 for any other source.
     */
    public static int getBatteryState(Context context) {
        Intent intent = null;
        try {
            intent = KeepAliveScheduler.registerReceiver(context, null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        } catch (Throwable unused) {
        }
        if (intent == null) {
            return 0;
        }
        int status = intent.getIntExtra("status", -1);
        if (status != 2 && status != 5) {
            return 1;
        }
        int plugged = intent.getIntExtra("plugged", -1);
        return plugged == 2 ? 3 : plugged == 1 ? 2 : 0;
    }

    public static String getSimInfo(Context context) {
        String cached;
        // The check, build and store all run under the cache lock, so two first callers can't both
        // build the string.
        synchronized (cache) {
            cached = (String) cache.get();
            if (cached == null) {
                StringBuilder sb = new StringBuilder();
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    sb.append(DeviceInfoMonitor.getSimState(telephonyManager));
                    int sdkInt = Build.VERSION.SDK_INT;
                    int phoneCount = telephonyManager.getPhoneCount();
                    sb.append(",");
                    sb.append(phoneCount);
                    // Per-slot states are added only on API 26 or later when there is more than
                    // one slot, for example "5,2,5;1" for two slots. Otherwise the text ends after
                    // state and count.
                    if (phoneCount > 1 && sdkInt >= 26) {
                        sb.append(",");
                        for (int slot = 0; slot < phoneCount; slot++) {
                            if (slot > 0) {
                                sb.append(";");
                            }
                            sb.append(DeviceInfoMonitor.getSimState(telephonyManager, slot));
                        }
                    }
                } catch (Throwable unused) {
                }
                String result = sb.toString();
                cache.put(0L, result);
                return result;
            }
        }
        return cached;
    }

    public static String getAppSignature(Context context) {
        ArrayList arrayList = new ArrayList();
        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            ByteArrayInputStream certStream = null;
            String signatureHex;
            try {
                PackageManager packageManager = context.getPackageManager();
                // Takes the first package that shares this app's uid. Flag 64 asks for its
                // signatures, and only the first signature's X.509 encoding is digested and
                // hex-encoded.
                String ownerPackage = packageManager.getPackagesForUid(context.getPackageManager().getApplicationInfo(packageName, 0).uid)[0];
                Signature[] signatures = InstalledAppListMonitor.getPackageInfo(packageManager, ownerPackage, 64).signatures;
                certStream = new ByteArrayInputStream(signatures[0].toByteArray());
                signatureHex = TextCodec.toHexString(AppContextHolder.digest(((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(certStream)).getEncoded()));
            } catch (Throwable unused) {
                signatureHex = "";
            }
            if (certStream != null) {
                try {
                    certStream.close();
                } catch (Throwable unused) {
                }
            }
            SignatureRecord signatureRecord = new SignatureRecord();
            signatureRecord.version = VersionInfo.version + VersionInfo.build;
            signatureRecord.value = helpers.ParcelHelper.concat(packageName, "_", signatureHex);
            arrayList.add(signatureRecord);
        }
        // The list holds exactly one record when the package name is non-empty, so this returns
        // the value built from packageName, "_" and the hex digest. An empty package name gives
        // "".
        if (!arrayList.isEmpty()) {
            return ((SignatureRecord) arrayList.get(0)).value;
        }
        return "";
    }
}
