/*
 * Wraps one PriTokenResult in a final field so it travels as a single reference.
 */
package com.obdarel.sdk.pri_mini;

public final class ResultHolder {
    public final PriTokenResult result;

    public ResultHolder(PriTokenResult result) {
        this.result = result;
    }
}
