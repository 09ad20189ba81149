/*
 * Serializes a FloatArray as a composite of indexed float elements through ArraySerializer,
 * appending each decoded float to a FloatArrayBuilder when reading.
 */
package app.serialization.arrays

import decoding.CompositeDecoder
import encoding.CompositeEncoder

internal object FloatArraySerializer : ArraySerializer<Float, FloatArray, FloatArrayBuilder>(FloatArrayDescriptors) {
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: FloatArrayBuilder) {
        builder.append(decoder.decodeFloatElement(descriptor, index))
    }

    override fun FloatArray.toBuilder() = FloatArrayBuilder(this)
    override fun empty() = FloatArray(0)

    override fun writeContent(encoder: CompositeEncoder, content: FloatArray, size: Int) {
        for (i in 0 until size) {
            val item = content[i]
            // The element index is announced before its value, for each of the first size entries.
            encoder.encodeElement(descriptor, i)
            encoder.encodeFloat(item)
        }
    }

    override fun FloatArray.collectionSize(): Int = size
}
