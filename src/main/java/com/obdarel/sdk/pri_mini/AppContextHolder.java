package com.obdarel.sdk.pri_mini;

import android.content.Context;
import android.util.Base64;
import com.tencent.obdarel.sdk.base.ErrorHolder;

/**
 * The overseas SDK's application context (set by its init, under this class's lock), system
 * properties ("" when unreadable) and the Base64 form of the keys it carries.
 */
public final class AppContextHolder {
    public static Context appContext;

    private AppContextHolder() {
    }

    public static synchronized Context getContext() {
        return appContext;
    }

    public static String readProperty(String key) {
        return ErrorHolder.getSystemProperty(key);
    }

    public static byte[] base64Decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** The SHA-256 digest of the bytes (the SDK's hash, as its body cipher keys by). */
    public static byte[] digest(byte[] bytes) throws java.security.NoSuchAlgorithmException {
        return java.security.MessageDigest.getInstance("SHA-256").digest(bytes);
    }
}
