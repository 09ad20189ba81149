// Stand-in for CameraX's ExcludedSupportedSizesQuirk (androidx.camera:camera-camera2, not in the
// offline repository): the quirk of devices that list output sizes they can't deliver, looked up by
// app/camera/SizeQuirks.
package androidx.camera.camera2.compat.quirk;

public class ExcludedSupportedSizesQuirk {
}
