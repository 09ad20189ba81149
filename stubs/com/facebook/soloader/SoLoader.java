// Stand-in for SoLoader (Facebook's native library loader, part of the React Native host): it
// remembers the context and mapping it was given; the RN stand-in needs no native library.
package com.facebook.soloader;

import android.content.Context;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SoLoader {
  private SoLoader() {}

  private static volatile Context context;
  private static volatile Object soMapping;
  private static final Set<String> loaded = ConcurrentHashMap.newKeySet();

  public static void init(Context ctx, int flags) {
    context = ctx.getApplicationContext();
  }

  public static void setSoMapping(Object mapping) {
    soMapping = mapping;
  }

  /** True when the library was loaded now, false when it already was. */
  public static boolean loadLibrary(String shortName) {
    if (context == null) throw new IllegalStateException("SoLoader.init() not yet called");
    return loaded.add(shortName);
  }
}
