// Stand-in for the Qimei SDK's vendor id provider contract (com.tencent.qimei.provider, not in the
// tree): init with the callback, then getOaid reports through it; binder-based providers bind in
// startBind and unbind in unbind.
package com.tencent.qimei.provider;

import android.content.Context;

public interface IdProvider {
    void init(Context context, OaidCallback callback);

    boolean isSupported();

    void release();

    default void getOaid() {
    }

    default void reset() {
    }

    default void startBind() {
    }

    default void unbind() {
    }
}
