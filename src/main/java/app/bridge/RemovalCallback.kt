/*
 * Implements a single-argument callback whose kind either logs a failed removal of a Dart strong
 * reference or tests an entry's timestamp against instanceId.
 */
package app.bridge

import android.util.Log
import com.tencent.callenia.app.TimestampedEntry

class RemovalCallback(
    val instanceId: Long,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(result: Any?): Any? {
        when (kind) {
            0 -> {
                val r = result as Result<*>
                if (r.isFailure) {
                    Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: $instanceId")
                }
                return Unit
            }

            else -> {
                result as TimestampedEntry
                // Returns true when the entry is not newer than the bound, e.g. timestamp 480 with
                // instanceId 500.
                return result.timestamp <= instanceId
            }
        }
    }
}
