// Stand-in for kotlinx-serialization's contextual descriptor (internal in the served library): a
// descriptor that carries the class it was captured for.
package descriptors

import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor

@OptIn(kotlinx.serialization.SealedSerializationApi::class)
interface ContextualDescriptor : SerialDescriptor {
    val kClass: KClass<*>
}
