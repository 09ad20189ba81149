// Stand-in for SoLoader's recovery strategy: asked to mend the sources after a link error; true
// when loading may be retried.
package com.facebook.soloader.recovery;

import com.facebook.soloader.SoSource;

public interface RecoveryStrategy {
    boolean recover(UnsatisfiedLinkError error, SoSource[] soSources);
}
