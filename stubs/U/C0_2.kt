// Stand-in for an R8-named class of CameraX's camera-pipe integration (not served here): session
// settings; h is the operating mode (0 normal, 1 high speed, others custom).
package U

interface C0_2 {
    val h: Int
}
