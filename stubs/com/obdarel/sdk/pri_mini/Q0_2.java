// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the SDK configuration built from its builder a_2.
package com.obdarel.sdk.pri_mini;

import android.content.Context;

public final class Q0_2 {
    /** Default time in ms a token fetch may take; the system property turing.timeout.ms overrides it. */
    public static long x = Long.getLong("turing.timeout.ms", 5000L);

    public final Context a;
    public final TuringCheck b;
    public final int d;
    public final TokenStore j;
    public final String[] k;
    public final long r;

    public Q0_2(a_2 builder) {
        this.a = builder.a;
        this.b = builder.c;
        this.d = builder.b;
        this.j = builder.j;
        this.k = builder.k;
        this.r = x;
    }

    /** The builder: context and go-ahead check, then channel (b), token store (j) and hosts (k). */
    public static final class a_2 {
        public final Context a;
        public final TuringCheck c;
        public int b;
        public TokenStore j;
        public String[] k = new String[0];

        public a_2(Context context, TuringCheck check) {
            this.a = context;
            this.c = check;
        }
    }
}
