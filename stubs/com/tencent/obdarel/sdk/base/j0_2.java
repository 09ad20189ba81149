// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the quick token task: a fetched token is kept (store and memory); a failure is handed
// on as it is.
package com.tencent.obdarel.sdk.base;

import android.content.Context;
import java.util.concurrent.Callable;

public final class j0_2 implements Callable<Object> {
    private final k0_2 a;
    private final l0_2 b;
    private final boolean c;

    public j0_2(k0_2 options, l0_2 fetched, boolean failed) {
        this.a = options;
        this.b = fetched;
        this.c = failed;
    }

    @Override
    public l0_2 call() {
        if (c || b.a != 0 || b.b == null) {
            return b;
        }
        Context context;
        synchronized (f2_2.class) {
            context = f2_2.a_5;
        }
        if (context != null) {
            p1_2.put(context, "1001", b.b);
            p1_2.put(context, "1002", String.valueOf(b.c));
            p1_2.put(context, "1003", String.valueOf(b.d));
            p1_2.put(context, "1004", String.valueOf(b.e));
            p1_2.put(context, "1005", b.f);
            p1_2.put(context, "1006", b.g);
        }
        i0_2.c.set(b);
        return b;
    }
}
