package app.bridge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable

/** Wraps a serializer so that it also reads and writes null (NullableReply kind 24). */
object Logger2 {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun wrap(serializer: KSerializer<*>): KSerializer<Any?> = (serializer as KSerializer<Any>).nullable
}
