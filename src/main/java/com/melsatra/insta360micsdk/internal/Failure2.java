/*
 * Failure variant of Result that wraps a RecCommandError.
 */
package com.melsatra.insta360micsdk.internal;

public final class Failure2 extends Result {
    public final RecCommandError error;

    public Failure2(RecCommandError error) {
        this.error = error;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Failure2) {
            // Errors are compared with ==, so two failures are equal only when they hold the very
            // same error object, and equal failures hash alike through that error.
            return this.error == ((Failure2) other).error;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(error=" + this.error + ")";
    }
}
