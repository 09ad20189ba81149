package com.melsatra.insta360micsdk.internal;

import Jb.D_2;
import Mb.I_2;
import Mb.K_2;
import Mb.S_2;

import java.util.HashMap;

/**
 * Holds a current value and emits changes to callbacks. Collection starts on the given scope as
 * soon as the object is constructed.
 */
public final class StateHolder {
    public Object value;
    public final Jb.z_2 scope;
    public final I_2 updates;
    public final HashMap notifyCallbackMap;

    public StateHolder(Object defaultValue, Jb.z_2 scope) {
        value = defaultValue;
        this.scope = scope;
        updates = S_2.b(0, 0, 6);
        notifyCallbackMap = new HashMap();
        D_2.r(scope, null, null, new FlowCollectSuspendLambda(this, null), 3);
    }

    public final Mb.i_2 asFlow() {
        I_2 owner = this.updates;
        return new K_2(owner, null);
    }

    public String toString() {
        return " FlowData: " + super.toString() + "\n            value: " + this.value + "\n            notifyCallbackMap: " + this.notifyCallbackMap.keySet() + "\n        ";
    }

    public final void setValue(Object newValue) {
        // The field is set synchronously, but the emission is launched as a separate coroutine, so
        // callbacks run later and out of step with this call.
        this.value = newValue;
        D_2.r(scope, null, null, new FlowEmitSuspendLambda(this, newValue, null), 3);
    }
}
