/*
 * Formats one byte as two lowercase hex digits, so -1 gives ff.
 */
package device.id

object ByteHexFormatter : (Byte) -> String {
    override fun invoke(value: Byte): String {
        return "%02x".format(value)
    }
}
