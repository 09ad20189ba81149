// Stand-in for an R8-named merged lambda of the file_picker plugin (not served here): kind 2 hands the
// delegate (app.cache.d_2) the saved path, kind 3 the failure.
package A9

import app.cache.d_2

class a_2(private val kind: Int, private val a: d_2, private val b: Any?) : Runnable {
    override fun run() {
        if (kind == 2) a.a(b as String?) else a.c(b as Throwable)
    }
}
