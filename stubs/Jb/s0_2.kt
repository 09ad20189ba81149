// Stand-in for an R8-named class of the coroutine runtime as R8 left it (not served under this name): a
// job whose u(handler) runs the handler when it completes (the failure, or null).
package Jb

interface s0_2 {
    fun u(handler: (Throwable?) -> Unit): Any?
}
