/*
 * Static helpers for the report path: device facts, gzip, the body cipher and a checksum.
 * appContext is the only shared state, and both context getters read it under the class lock.
 * encrypt and decrypt use one layout, a 16-byte IV followed by the ciphertext, and derive the same
 * AES key from the secret, so each reverses the other. The network, battery, decompress and cipher
 * helpers return -1 or null on failure; compress lets its IOException through.
 */
package com.tencent.obdarel.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * The SDK's application context (set by the first SdkConfig, under this class's lock) and the
 * network type of the device: 0 Wi-Fi, 1 cellular, 2 other, -1 none or unknown; the battery
 * temperature in tenths of a degree (-1 when unknown); the report path's helpers: system
 * properties, the cached CPU facts, gzip, and the body cipher (RandomStrings.cipherSpec keyed by
 * the SHA-256 of the secret, a random 16-byte IV before the ciphertext; null without a key or on
 * failure); hash gives the CRC-32 of bytes (the report id of a device id).
 */
public final class StoreHolder {
    public static Context appContext;
    public static final String sdkVersion = "1.0.0";
    public static long cachedMaxFreq;
    public static Integer cachedCpuCount;

    private StoreHolder() {
    }

    /**
     * Both getters return the same field, synchronized so they see a context stored under this
     * class's lock.
     */
    public static synchronized Context getAppContext() {
        return appContext;
    }

    public static synchronized Context getContext() {
        return appContext;
    }

    public static byte getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps == null) {
                return -1;
            }
            // Wi-Fi is checked first, so a network with both transports reports 0; an
            // Ethernet-only one gets 2.
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return 0;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return 1;
            }
            return 2;
        } catch (Throwable t) {
            // Any failure, such as a missing network-state permission, also gives -1.
            return -1;
        }
    }

    public static int getBatteryTemperature(Context context) {
        try {
            // A null receiver just returns the last sticky battery broadcast; a reading of 312
            // means 31.2 degrees.
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * Both property readers return whatever ErrorHolder.getSystemProperty gives for the key.
     */
    public static String readProperty(String key) {
        return ErrorHolder.getSystemProperty(key);
    }

    public static String readSystemProperty(String key) {
        return ErrorHolder.getSystemProperty(key);
    }

    public static byte[] compress(byte[] data) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The gzip stream closes before toByteArray so its trailer is written into out.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) {
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return gzip.readAllBytes();
        } catch (Exception e) {
            // Corrupt gzip data returns null instead of throwing.
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (key == null || key.length == 0) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(RandomStrings.cipherSpec.transformation);
            // SHA-256 turns a secret of any length into a 32-byte AES key.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES"),
                    new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(data);
            // decrypt reads the IV back from these first 16 bytes.
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        // Input of 16 bytes or fewer has no ciphertext after the IV and gives null.
        if (key == null || key.length == 0 || data.length <= 16) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(RandomStrings.cipherSpec.transformation);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES"),
                    new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * CRC-32 fits in 32 bits, so the result lies between 0 and 4294967295.
     */
    public static long hash(byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data);
        return crc.getValue();
    }
}
