// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// a cipher's final step, under its R8 name.
package com.tencent.qmethod.pandoraex.monitor;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class e_2 {
    private e_2() {
    }

    public static byte[] a(Cipher cipher, byte[] input) throws GeneralSecurityException {
        return cipher.doFinal(input);
    }
}
