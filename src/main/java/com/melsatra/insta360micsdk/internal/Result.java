/*
 * Sealed result type with exactly three variants: Success carrying a value, the Idle singleton,
 * and Failure2 carrying a RecCommandError.
 */
package com.melsatra.insta360micsdk.internal;

public abstract sealed class Result permits Result.Success, Idle, Failure2 {

    /** The result variant that carries the value of a call that succeeded. */
    public static final class Success<T> extends Result {
        public final T value;

        public Success(T value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            // Values are compared with Objects.equals, so two successes holding null are equal and
            // both hash to 0.
            return other instanceof Success && java.util.Objects.equals(value, ((Success<?>) other).value);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hashCode(value);
        }

        @Override
        public String toString() {
            return "Success(value=" + value + ")";
        }
    }
}
