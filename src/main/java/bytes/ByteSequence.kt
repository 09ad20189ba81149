package bytes

/** An immutable byte sequence (key material, output prefixes). */
class ByteSequence(bytes: ByteArray) {
    val array: ByteArray = bytes.copyOf()
}
