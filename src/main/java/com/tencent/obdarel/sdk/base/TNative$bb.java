/*
 * Package-private class with two private static native methods, an empty public constructor and a
 * one-method callback interface.
 */
package com.tencent.obdarel.sdk.base;

final class TNative$bb {
    private static native void m1();

    private static native void m2();

    public TNative$bb() {
    }

    /**
     * Callback with no arguments and no result; any data it needs must come from the implementing
     * object.
     */
    public interface Callback2 {
        void invoke();
    }
}
