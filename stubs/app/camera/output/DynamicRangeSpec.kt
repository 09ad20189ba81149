// Stand-in for CameraX's DynamicRange (androidx.camera:camera-core, not served here), under the
// name the tree gives it: an output's encoding and bit depth (an OutputConfig property).
package app.camera.output

class DynamicRangeSpec(val encoding: Int, val bitDepth: Int)
