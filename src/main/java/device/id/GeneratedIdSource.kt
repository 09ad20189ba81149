/*
 * Returns an id by kind: kind 0 comes from a runSafely call, and any other kind gives a new random
 * UUID on every call.
 */
package device.id

import app.core.ConfigLoader

import app.util.CallUtils

import java.util.UUID

class GeneratedIdSource(val kind: Int) : IdSource {
    override fun getId(): String {
        when (kind) {
            0 -> return CallUtils.runSafely(ConfigLoader(this, 16)) as String
            else -> return UUID.randomUUID().toString()
        }
    }
}
