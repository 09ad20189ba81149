// Stand-in for CameraX's SmallDisplaySizeQuirk (androidx.camera:camera-camera2, not in the offline
// repository): the quirk of devices that report a too-small display size, looked up by
// ConfigSnapshot kind 1.
package androidx.camera.camera2.compat.quirk;

public class SmallDisplaySizeQuirk {
}
