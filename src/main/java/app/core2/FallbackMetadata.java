/*
 * Implements v_2 by forwarding each query to a wrapped v_2 delegate when one is set. Without a
 * delegate, each query gives an UNKNOWN constant, and c() gives the stored fallback timestamp
 * instead.
 */
package app.core2;

import U.N0_2;
import U.r_2;
import U.s_2;
import U.t_2;
import U.u_2;
import U.v_2;

import java.util.HashMap;
import java.util.HashSet;

public final class FallbackMetadata implements v_2 {
    public final Object delegate;
    public final Object extras;
    /**
     * -1 marks that there is no fallback timestamp; c() then throws if no delegate is set.
     */
    public long fallbackTimestamp;

    public FallbackMetadata() {
        this.delegate = new HashMap();
        this.extras = new HashSet();
    }

    @Override
    public N0_2 a() {
        // Returns the extras object as given, never routed through the delegate.
        return (N0_2) this.extras;
    }

    @Override
    public u_2 b() {
        v_2 source = (v_2) this.delegate;
        return source != null ? source.b() : u_2.UNKNOWN;
    }

    @Override
    public long c() {
        Object obj = this.delegate;
        if (obj != null) {
            return ((v_2) obj).c();
        }
        // Reached only with no delegate; any value other than -1, such as 0 or 5000, is returned
        // as is.
        long timestamp = this.fallbackTimestamp;
        if (timestamp != -1) {
            return timestamp;
        }
        throw new IllegalStateException("No timestamp is available.");
    }

    @Override
    public t_2 d() {
        Object obj = this.delegate;
        return obj != null ? ((v_2) obj).d() : t_2.UNKNOWN;
    }

    @Override
    public r_2 e() {
        Object obj = this.delegate;
        return obj != null ? ((v_2) obj).e() : r_2.UNKNOWN;
    }

    @Override
    public s_2 f() {
        Object obj = this.delegate;
        return obj != null ? ((v_2) obj).f() : s_2.UNKNOWN;
    }

    /**
     * A null delegate here makes every getter except a() use its fallback answer.
     */
    public FallbackMetadata(v_2 delegate, N0_2 extras, long fallbackTimestamp) {
        this.delegate = delegate;
        this.extras = extras;
        this.fallbackTimestamp = fallbackTimestamp;
    }
}
