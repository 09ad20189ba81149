package com.tencent.obdarel.sdk.base;

/**
 * Hands out the objects of one kind: mode 0 (prototype) makes a new object on every get, any
 * other mode makes one object and returns it on every get.
 */
public abstract class ObjectFactory {
    private final int mode;
    private Object single;

    public ObjectFactory(int mode) {
        this.mode = mode;
    }

    public abstract Object create();

    public final synchronized Object get() {
        if (mode == 0) {
            return create();
        }
        if (single == null) {
            single = create();
        }
        return single;
    }
}
