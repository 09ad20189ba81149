// Stand-in for an R8-outlined helper of the Bugly SDK (the maker's, not served): joins a message and
// the value it is about.
package com.tencent.bugly.proguard;

public final class b5_2 {
  private b5_2() {
  }

  public static String a(String prefix, Object value) {
    return prefix + value;
  }
}
