// Stand-in for the Qimei SDK's logger (com.tencent.qimei.log, not in the tree): lines to logcat
// under the tag "qimei".
package com.tencent.qimei.log;

import android.util.Log;

public final class Logger2 {
    private Logger2() {
    }

    public static void log(String message) {
        Log.i("qimei", message);
    }

    public static void debug(String message) {
        Log.d("qimei", message);
    }

    public static void error(String message) {
        Log.e("qimei", message);
    }
}
