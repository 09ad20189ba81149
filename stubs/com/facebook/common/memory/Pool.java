// Stand-in for Fresco's pool of reusable values (Fresco is not served): a value of at least the
// asked size, handed back when done.
package com.facebook.common.memory;

public interface Pool {
  Object get(int size);

  void release(Object value);
}
