// Stand-in helper of the Qimei SDK util stand-ins (the SDK is not in the tree): the running
// application, as the framework's ActivityThread knows it.
package com.tencent.qimei.util;

import android.content.Context;

final class AppContext {
    private AppContext() {
    }

    static Context get() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
