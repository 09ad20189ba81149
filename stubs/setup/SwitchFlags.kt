// Stand-in for CameraX's camera-pipe integration (not served here; no camera pipe runs on the host):
// the camera system the app component is built from: the lazy camera pipe, its coordinator and
// metadata provider.
package setup

class SwitchFlags(val cameraPipe: Lazy<*>, val coordinator: Any?, val metadata: Any?)
