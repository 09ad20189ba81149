// Stand-in for the qmethod protection SDK API (com.tencent.qmethod.protection.api, not served):
// resolves a deferred value: a Supplier or a Kotlin function is asked now, anything else is the value.
package com.tencent.qmethod.protection.api;

import kotlin.jvm.functions.Function0;

public final class Lazy {
    private Lazy() {
    }

    public static Object resolve(Object target) {
        if (target instanceof Supplier) {
            return ((Supplier<?>) target).get();
        }
        if (target instanceof Function0) {
            return ((Function0<?>) target).invoke();
        }
        return target;
    }
}
