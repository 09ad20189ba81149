/*
 * Reads the running app's signing certificate as raw bytes. Both methods fetch the app's own
 * package info through InstalledAppListMonitor and use only the first signer. When nothing can be
 * read they return null instead of throwing. getSignatureForPackage answers only for the app's own
 * package name. getSignature prefers the API 28 signing-certificate data and falls back to the
 * older signatures field.
 */
package com.cmic.gen.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

public class AppSignatureUtil {

    /**
     * 获取自己应用的签名
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static byte[] getSignatureForPackage(Context context, String packageInfo) {
        PackageInfo ownPackageInfo;
        PackageManager packageManager = context.getPackageManager();

        // Any other package name returns null without a lookup. This check ignores case but the
        // later one does not, so "COM.EXAMPLE.APP" against "com.example.app" passes here and still
        // returns null.
        if (context.getPackageName().equalsIgnoreCase(packageInfo)) {
            try {
                ownPackageInfo = InstalledAppListMonitor.getPackageInfo(packageManager, context.getPackageName(), PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            if (ownPackageInfo.packageName.equals(packageInfo)) {
                return ownPackageInfo.signatures[0].toByteArray();
            }
        }
        return null;
    }

    public static byte[] getSignature(Context context) {
        try {
            PackageManager localPackageManager = context.getPackageManager();

            // On API 28 and later, a null signingInfo or an empty signer list drops through to the
            // GET_SIGNATURES lookup below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo signingInfo = InstalledAppListMonitor.getPackageInfo(localPackageManager, context.getPackageName(),
                        PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                Signature[] signatures = signingInfo != null ? signingInfo.getApkContentsSigners() : null;
                if (signatures != null && signatures.length > 0) {
                    return signatures[0].toByteArray();
                }
            }

            // signingInfo为null或按上述获取的签名为null时尝试按API<28的方式重新获取签名
            Signature[] signatures = InstalledAppListMonitor.getPackageInfo(localPackageManager, context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                return signatures[0].toByteArray();
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any failure in either lookup, including a missing package, ends as null.
            e.printStackTrace();
            return null;
        }
    }
}
