// kotlinx-serialization's polymorphic serializer base under the name AppUtils imports.
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package polymorphic

typealias PolymorphicBase = kotlinx.serialization.internal.AbstractPolymorphicSerializer<*>
