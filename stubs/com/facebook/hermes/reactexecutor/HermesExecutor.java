// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.hermes.reactexecutor;

public final class HermesExecutor {
  private HermesExecutor() {}

  /** Loads the Hermes engine: the stand-in has no engine library to load and runs no JS. */
  public static void loadLibrary() {}
}
