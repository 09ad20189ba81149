// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): the default
// (empty) camera configuration, under the field name the tree reads.
package androidx.camera.core.impl;

public final class CameraConfigs {
  public static final CameraConfig defaultConfig = new CameraConfig() {};

  private CameraConfigs() {
  }
}
