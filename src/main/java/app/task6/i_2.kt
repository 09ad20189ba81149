package app.task6

/**
 * The runnable MessageRouter kind 19 posts to the main looper when its state changes (kind 23, with
 * the router and the new state). What kind 23 does with them stands in no file of the tree and no
 * caller tells it, and nothing creates a kind 19 router: running it throws.
 */
class i_2(@JvmField val kind: Int, @JvmField val router: Any?, @JvmField val state: Any?) : Runnable {
    override fun run() {
        throw UnsupportedOperationException("i_2 kind $kind: its body stands nowhere in the tree")
    }
}
