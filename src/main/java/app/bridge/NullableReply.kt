/*
 * Packs many unrelated one-argument functions into one Function1 whose kind, fixed at
 * construction, picks the branch. invoke casts the input to the type that branch expects, so a
 * mismatched input throws ClassCastException. The class keeps no state besides kind.
 */
package app.bridge

import app.camera2.ConfigKey
import app.descriptors.DescriptorProvider
import app.http.client.TimeoutConfig
import app.serialization.arrays.ArraySupport
import com.melsatra.insta360micsdk.firmware.FirmwareCloudClient
import com.melsatra.insta360micsdk.internal.mt
import com.melsatra.insta360micsdk.internal.nc
import com.landalia.sdk.LandaLiaFactory
import com.landalia.sdk.pull.ILandaLiaPullStream
import com.landalia.sdk.pull.LandaLiaPullStream
import java.util.Locale
import kotlin.coroutines.jvm.internal.CoroutineStackFrame as CoroutineImpl
import kotlin.reflect.KClass
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder

class NullableReply(val kind: Int) : Function1<Any?, Any?> {
  override fun invoke(input: Any?): Any? {
    return when (kind) {
      0 -> null
      1 -> null
      2 -> null
      3 -> null
      // A Byte is formatted as its unsigned value in two uppercase hex digits, so 10 gives 0A and
      // -1 gives FF.
      4 -> String.format(Locale.ROOT, "%02X", input as Byte)
      5 -> (input as Sequence<*>).iterator()
      6 -> input
      7 -> (input == null) as Any
      8 -> (input as IndexedValue<*>).value
      9 -> Unit
      10 -> (input as Char) == '-'
      11 -> (input as Char) == '-'
      12 -> (input as Char).let { it == 'T' || it == 't' }
      13 -> (input as Char) == ':'
      14 -> (input as Char) == ':'
      // ':' follows '9' in ASCII, so this is true only for '0' through '9'.
      15 -> (input as Char).let { '0' <= it && it < ':' }
      16 -> true
      17 -> {
        LandaLiaFactory.setTalbelorClientConfig(input as String)
        Unit
      }
      18 -> {
        LandaLiaPullStream.destroyLandaLiaPullStream(input as ILandaLiaPullStream)
        Unit
      }
      // A monitor with index 0, width 1920, height 1080 and primary 1 gives 0:1920,1080,true.
      19 -> (input as ILandaLiaPullStream.MonitorInfo).let { "${it.index}:${it.width},${it.height},${it.primary == 1}" }
      20 -> input as? CoroutineImpl
      // Each element goes back through kind 21, so nested arrays recurse: arrayOf(1, arrayOf(2,
      // 3)) gives [1, [2, 3]].
      21 -> if (input is Array<*>) input.joinToString(prefix = "[", postfix = "]", transform = NullableReply(21) as (Any?) -> CharSequence) else input.toString()
      22 -> Unit
      23 -> {
        LogTag.findSerializer(input as KClass<*>) ?: if (ArraySupport.isArray(input)) PolymorphicSerializer(input) else null
      }
      24 -> {
        val serializer = LogTag.findSerializer(input as KClass<*>) ?: if (ArraySupport.isArray(input)) PolymorphicSerializer(input) else null
        // This uses the same lookup as kind 23, but a found serializer is passed to Logger2.wrap;
        // when no serializer is found the result is null.
        if (serializer != null) Logger2.wrap(serializer) else null
      }
      25 -> FirmwareCloudClient.`httpClient$lambda$0$1`(input as TimeoutConfig)
      26 -> FirmwareCloudClient.`json$lambda$0`(input as JsonBuilder)
      27 -> (input as ConfigKey).value
      28 -> mt.a(input as nc)
      else -> {
        // Every kind not matched above, negatives included, lands here. kotlinx.serialization
        // numbers elements in the order they are added, so reordering these calls changes each
        // element's index.
        val builder = input as ClassSerialDescriptorBuilder
        builder.element("JsonPrimitive", Yb.o_2(DescriptorProvider(18)))
        builder.element("JsonNull", Yb.o_2(DescriptorProvider(19)))
        builder.element("JsonLiteral", Yb.o_2(DescriptorProvider(20)))
        builder.element("JsonObject", Yb.o_2(DescriptorProvider(21)))
        builder.element("JsonArray", Yb.o_2(DescriptorProvider(22)))
        Unit
      }
    }
  }
}
