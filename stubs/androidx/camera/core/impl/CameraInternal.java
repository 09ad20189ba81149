// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): a camera:
// its information and the extended configuration set on it.
package androidx.camera.core.impl;

public interface CameraInternal {
  CameraInfoInternal getCameraInfoInternal();

  void setExtendedConfig(CameraConfig config);
}
