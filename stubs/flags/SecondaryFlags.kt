// Stand-in for the qmethod monitor SDK's secondary feature switch (package flags, not served).
package flags

import java.util.concurrent.atomic.AtomicBoolean

object SecondaryFlags {
    @JvmField
    val enabled = AtomicBoolean(false)
}
