// Stand-in for SoLoader's directory source (part of the React Native host): libraries in one
// directory; flag 1 makes it resolve a library's dependencies itself.
package com.facebook.soloader;

import java.io.File;

public class DirectorySoSource extends SoSource {
  public static final int RESOLVE_DEPENDENCIES = 1;

  public final File soDirectory;
  public int flags;

  public DirectorySoSource(File soDirectory) {
    this(soDirectory, 0);
  }

  public DirectorySoSource(File soDirectory, int flags) {
    this.soDirectory = soDirectory;
    this.flags = flags;
  }

  @Override
  public String getName() {
    return "DirectorySoSource[" + soDirectory + "]";
  }
}
