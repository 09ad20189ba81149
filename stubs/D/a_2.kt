// Stand-in for an R8-named class of CameraX's camera-pipe integration (not served here): the pruning
// processing queue: a the function handed the pruned queue, e the channel of waiting items, f the queue.
package D

class a_2(@JvmField val a: Any?, @JvmField val e: Any?) {
    @JvmField
    var f: Any? = ArrayDeque<Any?>()
}
