// Stand-in for a Qimei SDK class (R8 name com.tencent.qimei.ac.a_2, not in the tree) whose field a
// is read only to have the class initialized first: the count of its initializations.
package com.tencent.qimei.ac;

public final class a_2 {
    public static int a;

    static {
        a++;
    }

    private a_2() {
    }
}
