/*
 * Supplies, on demand, the serial descriptor for one JSON element kind, chosen by an int code.
 */
package app.descriptors

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Supplies the descriptor of one JSON element kind, chosen by [kind] (the JsonElement descriptor's elements). */
class DescriptorProvider(val kind: Int) : () -> SerialDescriptor {
    /**
     * Codes 18 to 21 pick primitive, null, literal and object. Any other code, unknown ones
     * included, gives the array descriptor.
     */
    override fun invoke(): SerialDescriptor = when (kind) {
        18 -> JsonPrimitive.serializer().descriptor
        19 -> JsonNull.serializer().descriptor
        // The literal descriptor is built anew on each call, as a string primitive under the
        // JsonLiteral name.
        20 -> PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING)
        21 -> JsonObject.serializer().descriptor
        else -> JsonArray.serializer().descriptor
    }
}
