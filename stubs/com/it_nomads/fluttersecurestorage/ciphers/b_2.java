// Stand-in for the flutter_secure_storage plugin (not served by a Maven registry; R8 name b_2):
// the key cipher that wraps and unwraps the storage's AES key.
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;
import java.security.Key;
import javax.crypto.Cipher;

public interface b_2 {
  /** Wraps the key. */
  byte[] a(Key key) throws Exception;

  /** Deletes the wrapping key. */
  void b() throws Exception;

  /** A cipher to authenticate with (null: none needed). */
  Cipher d(Context context) throws Exception;

  /** Unwraps a wrapped AES key. */
  Key e(byte[] wrapped) throws Exception;
}
