// Stand-in for CameraX (androidx.camera:camera-core, not on the registries served here): a camera's
// extended configuration.
package androidx.camera.core.impl;

public interface CameraConfig {
}
