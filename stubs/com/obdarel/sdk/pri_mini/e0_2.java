// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the quick token task: a fetched token is kept (store and memory); a failure is handed
// on as it is.
package com.obdarel.sdk.pri_mini;

import android.content.Context;
import java.util.concurrent.Callable;

public final class e0_2 implements Callable<Object> {
    private final g0_2 a;
    private final PriTokenResult b;
    private final boolean c;

    public e0_2(g0_2 options, PriTokenResult fetched, boolean failed) {
        this.a = options;
        this.b = fetched;
        this.c = failed;
    }

    @Override
    public PriTokenResult call() {
        if (c || b.a != 0 || b.b == null) {
            return b;
        }
        Context context;
        synchronized (c2.class) {
            context = c2.a_5;
        }
        if (context != null) {
            k1_2.put(context, "1001", b.b);
            k1_2.put(context, "1002", String.valueOf(b.c));
            k1_2.put(context, "1003", String.valueOf(b.d));
            k1_2.put(context, "1004", String.valueOf(b.e));
            k1_2.put(context, "1005", b.f);
            k1_2.put(context, "1006", b.g);
        }
        c0_2.c.set(b);
        return b;
    }
}
