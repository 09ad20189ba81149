// Stand-in for CameraX's ExtraSupportedOutputSizeQuirk (androidx.camera:camera-camera2, not in the
// offline repository): the quirk of devices with output sizes they don't list, looked up by
// app/camera/SizeQuirks.
package androidx.camera.camera2.compat.quirk;

public class ExtraSupportedOutputSizeQuirk {
}
