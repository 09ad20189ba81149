// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served): the token result
// (a code, b token, c time, d refresh interval, e flags, f secret, g meta) that CachedTaskRunner hands out.
package com.obdarel.sdk.pri_mini;

public final class PriTokenResult {
    public final int a;
    public final String b;
    public final long c;
    public final long d;
    public final int e;
    public final String f;
    public final String g;

    public PriTokenResult(int code) {
        this(code, null, 0L, 0L, 0, null, null);
    }

    public PriTokenResult(int code, String token, long time, long interval, int flags, String secret, String meta) {
        this.a = code;
        this.b = token;
        this.c = time;
        this.d = interval;
        this.e = flags;
        this.f = secret;
        this.g = meta;
    }
}
