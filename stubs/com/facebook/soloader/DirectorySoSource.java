// Stand-in for SoLoader's directory source (part of the React Native host): libraries in one
// directory.
package com.facebook.soloader;

import java.io.File;

public class DirectorySoSource extends SoSource {
  public final File soDirectory;

  public DirectorySoSource(File soDirectory) {
    this.soDirectory = soDirectory;
  }

  @Override
  public String getName() {
    return "DirectorySoSource[" + soDirectory + "]";
  }
}
