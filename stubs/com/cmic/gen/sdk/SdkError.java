// Stand-in for the carrier one-key login SDK (com.cmic.gen.sdk, its request chain; not in the tree):
// a failure of the chain by its code (200025: the request is not valid).
package com.cmic.gen.sdk;

public final class SdkError {
    private final int code;

    private SdkError(int code) {
        this.code = code;
    }

    public static SdkError fromCode(int code) {
        return new SdkError(code);
    }

    public int getCode() {
        return code;
    }
}
