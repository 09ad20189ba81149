// Stand-in for SoLoader's recovery strategy (part of the React Native host): tried when loading a
// library failed; true when loading may be retried.
package com.facebook.soloader.recovery;

import com.facebook.soloader.SoSource;

public interface RecoveryStrategy {
  boolean recover(UnsatisfiedLinkError error, SoSource[] soSources);
}
