// Start piece of ServiceFactory.java (kind 9, the single-thread executor of the vivo launcher
// badge), while ServiceFactory.java (a merged class whose other kinds need files of other parts) is
// still left out. Delete this piece when ServiceFactory.java comes into the build.
package app.qq

import java.util.concurrent.Executors

class ServiceFactory(@JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        9 -> Executors.newSingleThreadExecutor()
        else -> throw IllegalArgumentException("kind $kind is not in this piece")
    }
}
