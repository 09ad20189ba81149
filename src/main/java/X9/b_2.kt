package X9

import java.util.concurrent.atomic.AtomicBoolean

// R8 name of the share success manager: [c] tells whether the pending result was answered, [b] is
// that pending result.
class b_2 {
    @JvmField
    val c: AtomicBoolean = AtomicBoolean(true)

    @JvmField
    var b: io.flutter.plugin.common.MethodChannel.Result? = null
}
