// Stand-in for the flutter_secure_storage plugin (R8 name h_2): makes the key cipher of one key
// transformation for given storage options (RSA key wrapping in the Android keystore:
// app.platform3.PlatformBridge kind 12).
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;
import app.platform3.PlatformBridge;
import securestorage.StorageOptions;

public final class h_2 {
  public final String transformation;
  private final Context context;

  public h_2(String transformation, Context context) {
    this.transformation = transformation;
    this.context = context;
  }

  public b_2 a(StorageOptions options) throws Exception {
    return new PlatformBridge(context, options);
  }
}
