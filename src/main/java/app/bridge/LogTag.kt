package app.bridge

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializerOrNull

/** Serializer lookup of NullableReply kinds 23 and 24: the class's own serializer, or null. */
object LogTag {
    @OptIn(InternalSerializationApi::class)
    @JvmStatic
    fun findSerializer(type: KClass<*>): KSerializer<out Any>? = type.serializerOrNull()
}
