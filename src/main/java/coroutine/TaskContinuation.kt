/*
 * Continuation type the suspending transforms take.
 */
package coroutine

typealias TaskContinuation = kotlin.coroutines.Continuation<Any?>
