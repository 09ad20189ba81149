/*
 * Serializes a UShortArray through ArraySerializer by carrying each unsigned value as the bit
 * pattern of a signed Short, using inline element encoders and decoders.
 */
package app.serialization.arrays

import decoding.CompositeDecoder
import encoding.CompositeEncoder

@OptIn(ExperimentalUnsignedTypes::class)
internal object UShortArraySerializer : ArraySerializer<UShort, UShortArray, UShortArrayBuilder>(UShortDescriptors) {
    override fun writeContent(encoder: CompositeEncoder, content: UShortArray, size: Int) {
        for (i in 0 until size) {
            // toShort keeps all 16 bits, so 65535u is written as -1, and reading turns -1 back
            // into 65535u with toUShort.
            encoder.encodeInlineElement(descriptor, i).encodeShort(content[i].toShort())
        }
    }

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: UShortArrayBuilder
    ) {
        builder.append(decoder.decodeInlineElement(descriptor, index).decodeShort().toUShort())
    }

    override fun UShortArray.collectionSize() = size
    override fun empty() = UShortArray(0)
    override fun UShortArray.toBuilder() = UShortArrayBuilder(this)
}
