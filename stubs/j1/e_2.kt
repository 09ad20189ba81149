// Stand-in for an R8-named class of CameraX's camera-pipe integration (not served here): the source of
// the cameras present, handed in: j the system CameraManager, c(list, error) the refreshed camera list
// or the failure.
package j1

interface e_2 {
    val j: Any

    fun c(cameras: List<*>?, error: Throwable?)
}
