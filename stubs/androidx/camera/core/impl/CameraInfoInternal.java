// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): the camera
// information a camera implementation gives.
package androidx.camera.core.impl;

import androidx.camera.core.CameraInfo;

public interface CameraInfoInternal extends CameraInfo {
}
