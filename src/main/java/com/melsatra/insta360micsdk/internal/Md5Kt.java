/*
 * Returns the MD5 digest of the given bytes as an okio ByteString.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class Md5Kt {
    public static okio.ByteString computeMd5(byte[] bytes) {
        return okio.ByteString.of(bytes).md5();
    }
}
