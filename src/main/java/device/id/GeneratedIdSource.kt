package device.id

import app.core.ConfigLoader

import common.Logger2

import java.util.UUID

class GeneratedIdSource(val kind: Int) : IdSource {
    override fun getId(): String {
        when (kind) {
            0 -> return Logger2.runSafely(ConfigLoader(this, 16)) as String
            else -> return UUID.randomUUID().toString()
        }
    }
}
