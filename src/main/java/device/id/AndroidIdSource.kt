package device.id

import app.core.ConfigLoader

import common.Logger2

import android.content.ContentResolver

class AndroidIdSource(val resolver: ContentResolver) : IdSource {
    override fun getId(): String {
        val androidId = Logger2.runSafely(ConfigLoader(this, 15)) as String
        // An Android ID of all zeros is treated as no ID and reported as an empty string.
        return if (androidId == "0000000000000000") "" else androidId
    }
}
