package app.db

import Xb.w_2

/**
 * Iterable whose iterator is chosen by [`$kind`] from the wrapped [`$source`].
 */
class MultiIterable(val `$source`: Any?, val `$kind`: Int) : Iterable<Any?> {
  /**
   * Each call builds a new iterator, so the iterable can be walked more than once.
   */
  override operator fun iterator(): Iterator<Any?> = when (`$kind`) {
    0 -> {
      Eb.b_2(`$source` as Eb.c_2)
    }
    1 -> {
      Vb.i_2(`$source` as w_2)
    }
    2 -> {
      (`$source` as Array<Any?>).iterator()
    }
    else -> {
      // Kinds above 2 read the array stored in the source's c field.
      Db.b_2(((`$source` as B.b_2).c as Array<Any?>).iterator())
    }
  }
}
