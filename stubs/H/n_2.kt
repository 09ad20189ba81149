// Stand-ins for R8-named classes of CameraX's camera-pipe (not served here): j_2, a camera graph's
// configuration; n_2, a camera graph id (its name) with b, the shared counter its names are numbered by.
package H

interface j_2

class n_2(@JvmField val a: String) {
    companion object {
        @JvmField
        val b = Ib.GraphIdGenerator()
    }
}
