/*
 * Unchecked exception carrying only a message, a separate type so callers can catch it alone.
 */
package com.obdarel.sdk.pri_mini;

public final class SdkStateException extends RuntimeException {
    public SdkStateException(String message) {
        super(message);
    }
}
