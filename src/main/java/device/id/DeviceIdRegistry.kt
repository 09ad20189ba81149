/*
 * Builds, on construction, an ordered list of three id sources: an AndroidIdSource on the
 * context's content resolver, then a generated source of kind 0, then one of kind 1 that gives a
 * random UUID. Construction throws if DeviceContext.content is null.
 */
package device.id

import env.DeviceContext

import storage.StorageImpl

import android.content.Context

import java.util.ArrayList

class DeviceIdRegistry {
    companion object {
        val mutex = StorageImpl()

        var instance: DeviceIdRegistry? = null
    }

    val sources = ArrayList<IdSource>()

    init {
        val context: Context = DeviceContext.content!!
        val resolver = context.contentResolver
        sources.add(AndroidIdSource(resolver))
        sources.add(GeneratedIdSource(0))
        sources.add(GeneratedIdSource(1))
    }
}
