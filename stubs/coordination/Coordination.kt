// Stand-in for CameraX's camera-pipe integration (not served here; no camera pipe runs on the host):
// the concurrent-camera coordinator, and the camera system a pipe is created for (its
// configuration: the device configuration and the interop callbacks).
package coordination

interface CoordinatorHandle

interface PipeSource {
    val config: Config

    class Config(val deviceConfig: Any?, val delegate: Any?)
}
