package com.melsatra.insta360micsdk.internal;

public abstract class Md5Kt {
    /**
     * Returns the MD5 digest of the given bytes.
     */
    public static qc.m_2 computeMd5(byte[] bytes) {
        return t3.c_2.s(bytes).c("MD5");
    }
}
