// Stand-in for an R8-named class of CameraX's camera-pipe integration (not served here): the flag
// c() that says whether the session settings (U.C0_2) apply.
package U

interface B0_2 {
    fun c(): Boolean
}
