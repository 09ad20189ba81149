/*
 * Unchecked exception that carries only a message string.
 */
package com.obdarel.sdk.pri_mini;

public final class SdkConfigException extends RuntimeException {
    public SdkConfigException(String message) {
        super(message);
    }
}
