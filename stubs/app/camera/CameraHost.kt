// Stand-in for CameraX core's use case and its holder (not served here; no camera runs on the host):
// CameraHost holds the use case whose target rotation SwitchLambda kind 23 sets; UseCase keeps its
// configs (f the use case config, h the current one, e and j what they merge with), m(config) gives a
// builder, d() the attached camera, p(...) merges a config with the camera's, J() tells of the change.
package app.camera

class CameraHost(@JvmField var useCase: UseCase?)

interface UseCase {
    var f: Any?
    var h: Any?
    val e: Any?
    val j: Any?

    fun m(config: Any?): O.H_2

    fun d(): Camera?

    fun p(cameraInfo: Any?, extended: Any?, overrides: Any?): Any?

    fun J()

    interface Camera {
        fun q(): Any?
    }
}
