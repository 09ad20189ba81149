// Stand-in for the qmethod monitor SDK's primary feature switch (package flags, not served).
package flags

import java.util.concurrent.atomic.AtomicBoolean

object PrimaryFlags {
    @JvmField
    val enabled = AtomicBoolean(false)
}
