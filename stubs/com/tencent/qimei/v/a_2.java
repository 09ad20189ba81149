// Stand-in for a Qimei SDK constant holder (R8 name com.tencent.qimei.v.a_2, not in the tree): b is
// the name of the SDK's native library; the setting qimei.native.library can name another.
package com.tencent.qimei.v;

public final class a_2 {
    public static final String b = System.getProperty("qimei.native.library", "qimei_native");

    private a_2() {
    }
}
