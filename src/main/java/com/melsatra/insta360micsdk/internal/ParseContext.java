/*
 * Value pair of a response's sequence number and command code; equality, hashing and text use both
 * fields.
 */
package com.melsatra.insta360micsdk.internal;


public final class ParseContext {
    public final int cmd;
    public final int seq;

    /**
     * The constructor takes seq first and cmd second, the reverse of the field declaration order,
     * so callers must pass them in that order.
     */
    public ParseContext(int seq, int cmd) {
        this.seq = seq;
        this.cmd = cmd;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ParseContext)) {
            return false;
        }
        ParseContext metaOther = (ParseContext) other;
        if (this.seq != metaOther.seq) {
            return false;
        }
        return this.cmd == metaOther.cmd;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.seq);
        // Standard 31-based combination; for example, seq 1 and cmd 2 hash to 1 * 31 + 2 = 33.
        return (result * 31) + Integer.hashCode(this.cmd);
    }

    @Override
    public final String toString() {
        return "ResponseMeta(seq=" + this.seq + ", cmd=" + this.cmd + ")";
    }
}
