// Stand-ins for R8-named classes of a channel of the camera-pipe integration (not served here): g_2 a
// channel: k(value) offers a value to it, h() takes the next waiting value without waiting (an n_2 when
// none waits or it is closed); o_2.a(result) throws the failure a closed channel's n_2 carries.
package Lb

interface g_2 {
    fun k(value: Any?): Any?

    fun h(): Any?
}

open class n_2(@JvmField val a: Throwable? = null)

object o_2 {
    @JvmStatic
    fun a(result: Any?) {
        if (result is n_2 && result.a != null) throw result.a
    }
}
