// Stand-in for SoLoader's unpacking source (part of the React Native host): a directory source
// whose libraries are unpacked into it under the directory's "dso_lock" file lock.
package com.facebook.soloader;

import java.io.File;

public class UnpackingSoSource extends DirectorySoSource {
  public UnpackingSoSource(File soDirectory) {
    super(soDirectory);
  }
}
