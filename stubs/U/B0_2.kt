// Stand-in for an R8-named class of CameraX's camera-pipe integration (not served here): the builder
// that merges the session settings (U.C0_2) of several use cases: a(settings) adds one, c() says whether
// the merged settings apply, b() builds them (the first set operating mode, the first set template and
// the first set expected frame rate range).
package U


open class B0_2 {
    private val added = ArrayList<C0_2?>()

    fun a(settings: Any?) {
        added.add(settings as C0_2?)
    }

    open fun c(): Boolean = added.isNotEmpty() && added.all { it != null }

    fun b(): C0_2 {
        val all = added.filterNotNull()
        val mode = all.firstOrNull()?.h ?: 0
        val template = all.map { it.g }.firstOrNull { it.c != -1 }?.c ?: -1
        val range = all.map { it.g.a() }.firstOrNull { it != C0_2.Capture.UNSPECIFIED } ?: C0_2.Capture.UNSPECIFIED
        val capture = C0_2.Capture(template, range)
        return object : C0_2 {
            override val h = mode
            override val g = capture
        }
    }
}
