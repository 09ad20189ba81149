// Stand-ins for CameraX camera-pipe's camera id check and its Do Not Disturb failure (not served): an
// id is a camera2 id, a non-blank string.
package camerapipe

object CameraIdValidator {
    @JvmStatic
    fun validate(id: String) {
        require(id.isNotBlank()) { "CameraId may not be blank" }
    }
}

class DoNotDisturbException(message: String?) : RuntimeException(message)
