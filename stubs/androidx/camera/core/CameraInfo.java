// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): a camera's
// information: its id and which way its lens faces.
package androidx.camera.core;

public interface CameraInfo {
  String getCameraId();

  int getLensFacing();
}
