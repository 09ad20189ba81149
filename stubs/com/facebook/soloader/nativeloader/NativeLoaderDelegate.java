// Stand-in for SoLoader's native loader (com.facebook.soloader.nativeloader, not served here): the
// delegate that loads a native library by its short name.
package com.facebook.soloader.nativeloader;

public interface NativeLoaderDelegate {
  boolean loadLibrary(String shortName);
}
