// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk.BinaryCallback, not in the tree):
// receives a response body as bytes, or an error.
package com.zalvetia.sdk;

public abstract class BinaryCallback {
    public abstract void onBytes(byte[] bytes);

    public abstract void onError(String message, String type);
}
