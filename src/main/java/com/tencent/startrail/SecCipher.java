package com.tencent.startrail;

import android.content.Context;

import com.tencent.qimei.uin.DeviceIdUtil;

public class SecCipher {

    public static SecCipher instance;

    /**
     * Runs the native cipher over the given data.
     *
     * @return the native result, or an empty array when the native library is not enabled or the call fails
     */
    public final byte[] encrypt(String obfuscationKey, String requestInfo, byte[] data) {
        // The flag is read on every call, so a library that is not enabled yields an empty array
        // rather than a native call that cannot link.
        if (!DeviceIdUtil.enabled) {
            return "".getBytes();
        }
        // Any Throwable is caught, including link errors from the native method, so callers always
        // get an array and never null.
        try {
            // The context argument is passed as null here; the token parameter receives
            // requestInfo.
            return getByte(null, obfuscationKey, requestInfo, data);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "".getBytes();
    }


    private native byte[] codec(Object value, int direction);

    private native void dos(Context context);


    private native byte[] energy(Object plaintext, Object salt, Object cipherText);

    private native byte[] getByte(Context context, Object obfuscationKey, Object token, Object data);

}
