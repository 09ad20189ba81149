// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): a camera's
// information; only its id is read.
package androidx.camera.core;

public interface CameraInfo {
  String getCameraId();
}
