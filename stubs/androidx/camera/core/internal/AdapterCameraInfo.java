// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): the camera
// information of a use-case adapter: the camera's, under a camera configuration.
package androidx.camera.core.internal;

import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.CameraInfoInternal;

public class AdapterCameraInfo {
  public final CameraInfoInternal cameraInfo;
  public final CameraConfig cameraConfig;

  public AdapterCameraInfo(CameraInfoInternal cameraInfo, CameraConfig cameraConfig) {
    this.cameraInfo = cameraInfo;
    this.cameraConfig = cameraConfig;
  }
}
