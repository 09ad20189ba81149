// Stand-in for the flutter_secure_storage plugin (R8 name i_2): the key transformations (a), the
// preference names under which the wrapped AES key is kept (b), the probe value of a namespace's
// own data (c) and whether a key decrypts it (b(...)). Values are "<iv 12 bytes><AES-GCM data>",
// Base64.
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;
import android.util.Base64;
import java.util.Arrays;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class i_2 {
  public static final String[] a = {"RSA_ECB_PKCS1Padding"};
  public static final String[] b = {"SecureStorageAesKey", "SecureStorageAesKey.legacy"};

  private i_2() {}

  /** An encrypted value of the namespace's preferences, or null when it holds none. */
  public static String c(Context context, String namespace, String algorithm) {
    Map<String, ?> all = context.getSharedPreferences(namespace, Context.MODE_PRIVATE).getAll();
    for (Object value : all.values()) {
      if (value instanceof String) return (String) value;
    }
    return null;
  }

  /** Whether the AES key decrypts the namespace's own data. */
  public static boolean b(Context context, String namespace, String algorithm, byte[] key) {
    String probe = c(context, namespace, algorithm);
    if (probe == null) return false;
    try {
      byte[] data = Base64.decode(probe, Base64.DEFAULT);
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, 12));
      cipher.doFinal(Arrays.copyOfRange(data, 12, data.length));
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
