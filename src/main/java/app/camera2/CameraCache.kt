/*
 * Holds a lock object, a LinkedHashMap cache and a volatile state that starts at -1, then builds a
 * CameraController that receives this instance.
 */
package app.camera2

import android.content.Context
import java.util.LinkedHashMap

class CameraCache(appContext: Context) {
    @JvmField
    val lock: Any = Any()

    @JvmField
    val cache: LinkedHashMap<Any?, Any?> = LinkedHashMap()

    @Volatile
    @JvmField
    var state: Int = -1

    // Created last: the controller receives this instance.
    @JvmField
    val controller: CameraController = CameraController(appContext, this)
}
