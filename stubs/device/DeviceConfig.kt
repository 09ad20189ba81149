// Stand-in for CameraX's camera-pipe integration (not served here; no camera pipe runs on the host):
// the camera device configuration of a pipe.
package device

interface DeviceConfig
