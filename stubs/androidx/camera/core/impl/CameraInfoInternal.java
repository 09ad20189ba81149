// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): the camera
// information a camera implementation gives, and whether it can run a group of features together.
package androidx.camera.core.impl;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.SessionConfig;
import app.resource.SetHolder;

public interface CameraInfoInternal extends CameraInfo {
  boolean isFeatureGroupSupported(SetHolder featureGroup, SessionConfig sessionConfig);
}
