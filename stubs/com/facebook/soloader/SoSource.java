// Stand-in for SoLoader's library source (part of the React Native host): a place native libraries
// are looked up in.
package com.facebook.soloader;

public abstract class SoSource {
  /** The source's name, for logs. */
  public String getName() {
    return getClass().getSimpleName();
  }
}
