// Stand-in for an R8-named class of CameraX's camera-pipe integration (not served here): the holder of
// lazily made values of a set of use cases (O.F0_2; their session settings are o): c, d the camera's
// graph inputs (handed in, none on the host); e the builder of their merged settings, U.B0_2; f those
// merged settings, U.C0_2. a(surface) closes a deferred surface the holder no longer uses.
package z

import U.B0_2
import U.Y_2

open class E_2(useCases: Set<*>, flag: Boolean) {
    open val c: Lazy<Any?> = lazyOf(null)
    open val d: Lazy<Any?> = lazyOf(null)
    open val e: Lazy<Any?> = lazy { B0_2().also { b -> useCases.forEach { b.a((it as? O.F0_2)?.o as U.C0_2?) } } }
    open val f: Lazy<Any?> = lazy { (e.value as B0_2).b() }

    open fun a(surface: Y_2) {
        surface.b()
    }
}
