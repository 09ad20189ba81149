/*
 * Connects the Dart side of shared_preferences' async API to a host f_2. For each method name, b
 * makes one message channel whose codec also carries the options and string-list types. Each
 * handler unpacks the message's arguments by position, calls the matching f_2 method, and sends
 * back a list holding either the result or the caught failure. Calling b again with the same
 * messenger and suffix replaces every handler, and a null api removes them all.
 */
package wa

import android.util.Log
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Sets the shared_preferences SharedPreferencesAsyncApi up on its Pigeon channels
 * (dev.flutter.pigeon.shared_preferences_android.SharedPreferencesAsyncApi.<method>.<suffix>); a
 * null api clears them. Each reply is [result], or [code, message, details] when the call throws.
 */
object e_2 {
    /** Options (129), string-list results (130) and their type (131) beside the standard values. */
    object Codec : StandardMessageCodec() {
        /**
         * The type byte is read unsigned, so 129 to 131 compare as ints. Each custom object
         * arrives as a list that fromList unpacks. A 131 whose raw number matches no C_2 yields
         * null.
         */
        override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type.toInt() and 0xFF) {
            129 -> g_2.fromList(readValue(buffer) as List<Any?>)
            130 -> E_2.fromList(readValue(buffer) as List<Any?>)
            131 -> (readValue(buffer) as Number?)?.let { C_2.ofRaw(it.toInt()) }
            else -> super.readValueOfType(type, buffer)
        }

        /**
         * This mirrors readValueOfType: the type byte comes first, then the object's field list,
         * or for C_2 its raw int.
         */
        override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
            when (value) {
                is g_2 -> { stream.write(129); writeValue(stream, value.toList()) }
                is E_2 -> { stream.write(130); writeValue(stream, value.toList()) }
                is C_2 -> { stream.write(131); writeValue(stream, value.raw) }
                else -> super.writeValue(stream, value)
            }
        }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun b(messenger: BinaryMessenger, api: f_2?, suffix: String) {
        // With suffix "a", setBool listens on "...SharedPreferencesAsyncApi.setBool.a". With an
        // empty suffix, the name ends at the method.
        val tail = if (suffix.isEmpty()) "" else ".$suffix"
        fun on(method: String, body: (f_2, List<Any?>) -> Any?) {
            val channel = BasicMessageChannel<Any?>(
                messenger, "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesAsyncApi.$method$tail", Codec,
            )
            // A null api only clears the handler; no new one is set.
            if (api == null) {
                channel.setMessageHandler(null)
                return
            }
            channel.setMessageHandler { message, reply ->
                val args = message as List<Any?>
                // Casts of the positional arguments happen inside the try, so a malformed message
                // is answered with an error envelope instead of throwing out of the handler.
                val wrapped = try {
                    // Setters answer null (Dart's void).
                    listOf(body(api, args).takeUnless { it is Unit })
                } catch (t: Throwable) {
                    listOf(t.javaClass.simpleName, t.toString(), "Cause: " + t.cause + ", Stacktrace: " + Log.getStackTraceString(t))
                }
                reply.reply(wrapped)
            }
        }
        on("setBool") { a, x -> a.k(x[0] as String, x[1] as Boolean, x[2] as g_2) }
        on("setString") { a, x -> a.u(x[0] as String, x[1] as String, x[2] as g_2) }
        // Dart ints can arrive as Integer or Long, so the number is widened before the call.
        on("setInt") { a, x -> a.c(x[0] as String, (x[1] as Number).toLong(), x[2] as g_2) }
        on("setDouble") { a, x -> a.v(x[0] as String, x[1] as Double, x[2] as g_2) }
        on("setEncodedStringList") { a, x -> a.h(x[0] as String, x[1] as String, x[2] as g_2) }
        on("setDeprecatedStringList") { a, x -> a.o(x[0] as String, x[1] as MutableList<String?>, x[2] as g_2) }
        on("getString") { a, x -> a.s(x[0] as String, x[1] as g_2) }
        on("getBool") { a, x -> a.f(x[0] as String, x[1] as g_2) }
        on("getDouble") { a, x -> a.l(x[0] as String, x[1] as g_2) }
        on("getInt") { a, x -> a.q(x[0] as String, x[1] as g_2) }
        on("getPlatformEncodedStringList") { a, x -> a.r(x[0] as String, x[1] as g_2) }
        on("getStringList") { a, x -> a.n(x[0] as String, x[1] as g_2) }
        on("clear") { a, x -> a.t(x[0] as MutableList<String?>?, x[1] as g_2) }
        on("getAll") { a, x -> a.m(x[0] as MutableList<String?>?, x[1] as g_2) }
        on("getKeys") { a, x -> a.i(x[0] as MutableList<String?>?, x[1] as g_2) }
    }
}
