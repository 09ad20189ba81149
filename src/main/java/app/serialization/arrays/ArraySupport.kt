package app.serialization.arrays

import kotlin.reflect.KClass

/** Tells array classes apart, for the serializer lookup's polymorphic fallback. */
object ArraySupport {
    @JvmStatic
    fun isArray(type: KClass<*>): Boolean = type.java.isArray
}
