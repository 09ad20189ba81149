// Stand-in for an R8-named completer of androidx.concurrent (not on the class path): a(value) completes
// it, b() cancels it, c(error) fails it.
package n0

interface h_2 {
    fun a(value: Any?): Boolean

    fun b(): Boolean

    fun c(error: Throwable): Boolean
}
