// Stand-ins for R8-named classes of CameraX's camera-pipe (not served here; no camera pipe runs on the
// host; all handed in): d_2 and h0_2, listeners whose x(value) takes an event's value; t_2, a holder of
// such listeners e; E0_2, a task that o() cancels; r1_2, a signal a(value) completes; b0_2, a lookup
// d(id) by camera id.
package I

interface d_2 {
    fun x(value: Any?)
}

interface h0_2 {
    fun x(value: Any?)
}

interface t_2 {
    val e: Iterable<Any?>
}

interface E0_2 {
    fun o()
}

interface r1_2 {
    fun a(value: Any?)
}

interface b0_2 {
    fun d(id: String): Any?
}
