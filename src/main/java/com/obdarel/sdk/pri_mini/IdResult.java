/*
 * Immutable pair of an identifier string and whether it is enabled.
 */
package com.obdarel.sdk.pri_mini;

public final class IdResult {
    public final String value;
    public final boolean enabled;

    public IdResult(String value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }
}
