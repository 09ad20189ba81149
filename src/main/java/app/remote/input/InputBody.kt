/*
 * Pairs an integer kind with payload bytes; field and bytes simply return those two values.
 */
package app.remote.input

data class InputBody(
    val kind: Int,
    val payload: ByteArray
) {
    val field: Int get() = kind
    val bytes: ByteArray get() = payload
}
