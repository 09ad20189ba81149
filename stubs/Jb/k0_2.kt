// Stand-in for an R8-named class of the coroutine runtime as R8 left it (no caller tells which):
// k(error) hands it a failure (CompatCallbackRef kind 1).
package Jb

interface k0_2 {
    fun k(error: Throwable): Any?
}
