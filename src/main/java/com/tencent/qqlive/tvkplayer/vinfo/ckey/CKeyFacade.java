/*
 * Declares private native methods whose bodies are bound from native code, so only code inside
 * this abstract class can call them. Its static initializer first reads a_2.a to force that
 * class's initialization, then calls U_2.f with com.tencent.qimei.v.a_2.b. Both steps run once,
 * when CKeyFacade itself is first initialized.
 */
package com.tencent.qqlive.tvkplayer.vinfo.ckey;

import android.content.Context;

import com.tencent.qimei.ac.a_2;
import com.tencent.qimei.uin.U_2;

public abstract class CKeyFacade {
    private static native byte[] e(String input);

    /**
     * The parameter order and types must match the native implementation exactly, since JNI binds
     * by name and signature; a change leads to UnsatisfiedLinkError when the method is called.
     */
    private static native byte[] genCKey(long number, int flag, String first, String second, String third, String fourth, String fifth, String sixth, int[] values, int count, String seventh, String eighth, String ninth, String tenth, byte[] data);

    private static native byte[] genXpsKey();

    private static native String getCKeyVersion();

    private static native String l(String first, String second);

    private static native byte[] getSignature(String input, long value);

    private static native String getencSS(int value);

    private static native void s_sec(boolean enabled);

    private static native void k(String text, int value);

    private static native String taskEncrypt(String first, String second, String third, String fourth, long number, int firstValue, int secondValue, int thirdValue, int fourthValue, int fifthValue, String fifth);

    private static native void ckeyMoudleInit(String first, String second, String third, Context context);

    private static native void d(Context context);

    private static native int addVskey(String vskey);

    static {
        // Reading the field makes sure a_2 is initialized first.
        int ignored = a_2.a;
        // Runs after the a_2.a read, so a_2's static initialization has finished before U_2.f is
        // called.
        U_2.f(com.tencent.qimei.v.a_2.b);
    }
}
