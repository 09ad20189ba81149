// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): the cameras by
// id; an unknown id is refused.
package androidx.camera.core.impl;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CameraRepository {
  public final Map<String, CameraInternal> cameras = new LinkedHashMap<>();

  public CameraInternal getCamera(String cameraId) {
    CameraInternal camera = cameras.get(cameraId);
    if (camera == null) {
      throw new IllegalArgumentException("Invalid camera: " + cameraId);
    }
    return camera;
  }
}
