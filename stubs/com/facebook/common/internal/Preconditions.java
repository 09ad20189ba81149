// Stand-in for Fresco's argument checks (Fresco is not served).
package com.facebook.common.internal;

public final class Preconditions {
  private Preconditions() {}

  public static void checkArgument(boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }
}
