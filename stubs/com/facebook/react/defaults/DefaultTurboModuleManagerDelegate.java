// Stand-in for React Native (com.facebook.react.defaults.DefaultTurboModuleManagerDelegate): only
// its Builder's package-provider step (R8 name b), which asks a provider for the package of a
// React application context.
package com.facebook.react.defaults;

import com.facebook.react.bridge.ReactApplicationContext;
import kotlin.jvm.functions.Function1;

public class DefaultTurboModuleManagerDelegate {
  public static class Builder {
    public static Object b(Function1<Object, Object> provider, ReactApplicationContext context) {
      return provider.invoke(context);
    }
  }
}
