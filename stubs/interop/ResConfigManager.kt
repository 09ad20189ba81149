// Stand-in for CameraX's camera-pipe integration (not served here; no camera pipe runs on the host):
// the camera interop callbacks handed to the pipe and the app component.
package interop

interface ResConfigManager
