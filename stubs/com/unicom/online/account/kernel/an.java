// Stand-in for the Unicom one-key login SDK (com.unicom.online.account.kernel, R8 name an; not in the
// tree and served by no registry): b(String, Context) is the call runtime/dispatch/DispatchTask kind
// 0 runs on a worker. What the SDK does with it can't be told from the tree (nothing there builds
// that kind), so the stand-in only records the call in the log.
package com.unicom.online.account.kernel;

import android.content.Context;
import android.util.Log;

public final class an {
    public static void b(String value, Context context) {
        Log.i("UniAccount", "b: " + value);
    }
}
