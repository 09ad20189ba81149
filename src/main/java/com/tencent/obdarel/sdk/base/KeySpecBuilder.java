/*
 * Wraps an Android KeyGenParameterSpec.Builder, created from the key alias and purpose flags
 * passed to the constructor.
 */
package com.tencent.obdarel.sdk.base;

import android.security.keystore.KeyGenParameterSpec;

public final class KeySpecBuilder {

    public KeyGenParameterSpec.Builder builder = null;

    public KeySpecBuilder(String str, int i) {
        this.builder = new KeyGenParameterSpec.Builder(str, i);
    }
}
