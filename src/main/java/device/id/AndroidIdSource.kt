/*
 * Returns the id from a runSafely call, with a sixteen-zero id replaced by an empty string.
 */
package device.id

import app.core.ConfigLoader

import app.util.CallUtils

import android.content.ContentResolver

class AndroidIdSource(val resolver: ContentResolver) : IdSource {
    override fun getId(): String {
        val androidId = CallUtils.runSafely(ConfigLoader(this, 15)) as String
        return if (androidId == "0000000000000000") "" else androidId
    }
}
