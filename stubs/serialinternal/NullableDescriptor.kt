// Stand-ins for kotlinx-serialization internals (internal in the served library): the nullable wrapper
// of a descriptor, and the failure for a subclass missing from a polymorphic scope.
package serialinternal

import kotlin.reflect.KClass
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor

@OptIn(kotlinx.serialization.SealedSerializationApi::class)
interface NullableDescriptor : SerialDescriptor {
    val original: SerialDescriptor
}

object SerializationErrors {
    @JvmStatic
    fun reportUnregisteredSubtype(subClassName: String?, baseClass: KClass<*>): Nothing =
        throw SerializationException(
            "Serializer for subclass '$subClassName' is not found in the polymorphic scope of '${baseClass.simpleName}'."
        )
}
