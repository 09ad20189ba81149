// Stand-in for CameraX's ExtraCroppingQuirk (androidx.camera:camera-camera2, not in the offline
// repository): the quirk of devices whose camera crops more than asked.
package androidx.camera.camera2.compat.quirk;

public class ExtraCroppingQuirk {
}
