// Stand-in for an R8-named channel of the camera-pipe integration (not served here): k(value) offers a
// value to it.
package Lb

interface g_2 {
    fun k(value: Any?): Any?
}
