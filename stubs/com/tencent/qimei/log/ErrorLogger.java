// Stand-in for the Qimei SDK's error logger (com.tencent.qimei.log, not in the tree): a caught
// failure goes to logcat under the tag "qimei".
package com.tencent.qimei.log;

import android.util.Log;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Throwable t) {
        Log.w("qimei", String.valueOf(t), t);
    }
}
