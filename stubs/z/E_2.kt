// Stand-in for an R8-named class of CameraX's camera-pipe integration (not served here): the app
// component's holder of lazily made values (c, d: the camera's graph inputs; e: its settings flag,
// U.B0_2; f: its session settings, U.C0_2). No camera pipe runs on the host: the holder is handed in.
package z

interface E_2 {
    val c: Lazy<Any?>
    val d: Lazy<Any?>
    val e: Lazy<Any?>
    val f: Lazy<Any?>
}
