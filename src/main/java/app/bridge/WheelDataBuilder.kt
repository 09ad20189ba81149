/*
 * Acts as one multi-purpose callback object for several Android, Flutter, Tink and Media3
 * interfaces, and the integer kind fixed at construction picks which branch each method runs.
 * Flutter channel traffic flows through onMessage, which unpacks a list of arguments and answers
 * with a list-encoded result. The reply method reads list-encoded answers back in the same layout.
 * Tink key construction turns a legacy serialized key into a prefixed Aead. Extractor methods
 * choose Media3 parsers by kind, and the two log methods route library log lines to Android
 * logging or to a posted map.
 */
package app.bridge

import android.content.Context
import android.util.Log
import android.view.View
import android.webkit.WebViewClient
import androidx.core.view.WindowInsetsCompat as F0_2
import androidx.core.view.OnApplyWindowInsetsListener as w_2
import app.auth.theme.PhoneAuthTheme
import app.insta360.bridge.AccessoryBridge
import app.insta360.bridge.ListenerPoster
import app.errors.ErrorFactory
import app.errors.ErrorFactory.PigeonError as AccelerationDataBuilder
import app.broadcast.BroadcastSender
import io.flutter.plugin.common.BasicMessageChannel.MessageHandler as MessageListener
import io.flutter.plugin.common.BasicMessageChannel.Reply as ReplyListener
import com.google.crypto.tink.ProtoKeySerialization.OutputPrefixType as TouchCollector
import com.melsatra.insta360micsdk.LogLevel
import com.melsatra.insta360micsdk.Logger
import com.landalia.sdk.LandaLiaEventListener
import com.zalvetia.sdk.listener.CustomInterface
import java.util.function.Consumer as ValueConsumer
import com.google.crypto.tink.Aead as ParsedKey
import com.google.crypto.tink.internal.PrimitiveConstructor.PrimitiveConstructionFunction as KeyFactory
import com.google.crypto.tink.internal.OutputPrefixUtil as OutputPrefix
import com.google.crypto.tink.internal.KeyManagerRegistry as ParserRegistry
import com.google.crypto.tink.internal.LegacyProtoKey as SerializationHolder
import io.flutter.plugin.common.BasicMessageChannel.Reply as NotificationStyle
import owner.OwnerRef
import com.google.crypto.tink.aead.internal.LegacyFullAead as PrefixedPrimitive
import scope.ScopeRef
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory as ExtractorFactory
import androidx.media3.extractor.ogg.OggExtractor as BasicExtractor
import androidx.media3.extractor.mp3.Mp3Extractor as FlagsExtractor
import androidx.media3.extractor.wav.WavExtractor as PlainExtractor
import view.ViewPredicate
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.Key
import com.google.crypto.tink.util.Bytes
import java.security.GeneralSecurityException
import java.util.Locale
import java.util.concurrent.ExecutorService

/**
 * kind is the only state and never changes after construction. Every method that branches does so
 * on it, and a value matched by no explicit case takes each method's else branch.
 */
class WheelDataBuilder(@JvmField val kind: Int) : MessageListener<Any?>, ReplyListener<Any?>, w_2, ViewPredicate, CustomInterface,
    ValueConsumer<Any?>, Logger, ExtractorFactory, LandaLiaEventListener.ILogListener, KeyFactory<Key, Any> {

    /**
     * Both arguments are dropped and kind becomes 24, which no case matches. Every switch then
     * takes its else branch: the MIDI constructor lookup, the Ogg extractor, the
     * doUpdateVisitedHistory channel text and the name-parsing message path.
     */
    constructor(owner: OwnerRef?, scope: ScopeRef?) : this(24)

    /**
     * target is discarded; only kind is kept.
     */
    constructor(target: Any?, kind: Int) : this(kind)

    /**
     * Levels 1 to 4 map to debug, info, warning and error under one fixed tag. Level 0, 5, any
     * negative or any other value logs as verbose.
     */
    override fun OnLogOutput(level: Int, message: String?) {
        if (level == 1) {
            Log.d("WBRemoteControl", message)
        } else if (level == 2) {
            Log.i("WBRemoteControl", message)
        } else if (level == 3) {
            Log.w("WBRemoteControl", message)
        } else if (level == 4) {
            Log.e("WBRemoteControl", message)
        } else {
            Log.v("WBRemoteControl", message)
        }
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Classes are resolved by name at run time, so a class that is absent throws
     * ClassNotFoundException instead of returning null. For kind 14, the static isAvailable is
     * invoked with a null receiver, and only a result equal to true returns the FlacExtractor
     * constructor that takes one int. Any other result gives null. Every other kind returns the
     * no-argument MidiExtractor constructor.
     */
    fun findExtractorConstructor(): Constructor<*>? {
        when (kind) {
            14 -> {
                val libraryClass = Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                if (true == libraryClass.getMethod("isAvailable").invoke(null)) {
                    return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor::class.java)
                        .getConstructor(Int::class.javaPrimitiveType)
                }
                return null
            }
            else -> {
                val extractorClass = Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                return extractorClass.asSubclass(Extractor::class.java).getConstructor()
            }
        }
    }

    /**
     * The argument is cast to ExecutorService and shut down, which stops new submissions while
     * queued tasks still finish. Null or any other type fails the cast and throws.
     */
    override fun accept(obj: Any?) {
        (obj as ExecutorService).shutdown()
    }

    @Throws(GeneralSecurityException::class)
    override fun constructPrimitive(sender: Key): Any {
        // The access check runs before keyId, typeName or payload are read, so a rejected serialization
        // is never parsed.
        val serialization = (sender as SerializationHolder).getSerialization(InsecureSecretKeyAccess.get())
        // idRequirementOrNull is null when the key has no ID requirement. The LEGACY, CRUNCHY and
        // TINK branches below assert it with !!, so only RAW tolerates a missing ID.
        val keyId = serialization.idRequirementOrNull
        // The global registry supplies the manager for this type URL that produces ParsedKey, and
        // it builds the unprefixed primitive from the serialized key bytes. The prefix is attached
        // separately at the end.
        val key = ParserRegistry.globalInstance().getKeyManager(serialization.typeUrl, ParsedKey::class.java)
            .getPrimitive(serialization.value) as ParsedKey
        val outputPrefixType = serialization.outputPrefixType
        // The prefix is the byte run each ciphertext starts with. RAW gives an empty prefix.
        // LEGACY and CRUNCHY share the legacy form, and TINK uses the Tink form; both forms are
        // five bytes, a format byte followed by keyId as four big-endian bytes.
        val prefix: ByteArray = when (outputPrefixType) {
            TouchCollector.RAW -> OutputPrefix.EMPTY_PREFIX.toByteArray()
            TouchCollector.LEGACY, TouchCollector.CRUNCHY -> OutputPrefix.getLegacyOutputPrefix(keyId!!).toByteArray()
            TouchCollector.TINK -> OutputPrefix.getTinkOutputPrefix(keyId!!).toByteArray()
            else -> throw GeneralSecurityException("unknown output prefix type $outputPrefixType")
        }
        // PrefixedPrimitive pairs the raw primitive with these prefix bytes. The returned object
        // therefore adds the prefix when encrypting and expects it when decrypting.
        return PrefixedPrimitive.create(key, Bytes.copyFrom(prefix))
    }

    /**
     * Each call builds a fresh one-element array. Kind 21 gives a FlagsExtractor with flags 0,
     * kind 23 gives a PlainExtractor, and every other kind gives a BasicExtractor.
     */
    override fun createExtractors(): Array<Extractor> {
        return when (kind) {
            21 -> arrayOf<Extractor>(FlagsExtractor(0))
            23 -> arrayOf<Extractor>(PlainExtractor())
            else -> arrayOf<Extractor>(BasicExtractor())
        }
    }

    // Handles the reply of a channel call: a list with more than one element carries an error.
    // Each branch reads WebViewClientWrapper.state without using the value.
    override fun reply(obj: Any?) {
        // The branches differ only in the channel name inside the error text. For example, kind 3
        // names onFormResubmission, and kind 9 falls to else and names doUpdateVisitedHistory.
        when (kind) {
            // A one-element list, the success layout, skips the failure step. A longer list is
            // read by index as code, message and details.
            0 -> if (obj is List<*>) {
                if (obj.size > 1) {
                    Result.failure<Unit>(AccelerationDataBuilder(obj[0] as String, obj[1] as String, obj[2] as String?))
                }
                WebViewClientWrapper.state
            } else {
                ErrorFactory.createError("channel-error", "Unable to establish connection on channel: '" + "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError'.", "")
                WebViewClientWrapper.state
            }
            1 -> if (obj is List<*>) {
                if (obj.size > 1) {
                    Result.failure<Unit>(AccelerationDataBuilder(obj[0] as String, obj[1] as String, obj[2] as String?))
                }
                WebViewClientWrapper.state
            } else {
                ErrorFactory.createError("channel-error", "Unable to establish connection on channel: '" + "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageFinished'.", "")
                WebViewClientWrapper.state
            }
            2 -> if (obj is List<*>) {
                if (obj.size > 1) {
                    Result.failure<Unit>(AccelerationDataBuilder(obj[0] as String, obj[1] as String, obj[2] as String?))
                }
                WebViewClientWrapper.state
            } else {
                ErrorFactory.createError("channel-error", "Unable to establish connection on channel: '" + "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest'.", "")
                WebViewClientWrapper.state
            }
            3 -> if (obj is List<*>) {
                if (obj.size > 1) {
                    Result.failure<Unit>(AccelerationDataBuilder(obj[0] as String, obj[1] as String, obj[2] as String?))
                }
                WebViewClientWrapper.state
            } else {
                ErrorFactory.createError("channel-error", "Unable to establish connection on channel: '" + "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission'.", "")
                WebViewClientWrapper.state
            }
            4 -> if (obj is List<*>) {
                if (obj.size > 1) {
                    Result.failure<Unit>(AccelerationDataBuilder(obj[0] as String, obj[1] as String, obj[2] as String?))
                }
                WebViewClientWrapper.state
            } else {
                ErrorFactory.createError("channel-error", "Unable to establish connection on channel: '" + "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError'.", "")
                WebViewClientWrapper.state
            }
            5 -> if (obj is List<*>) {
                if (obj.size > 1) {
                    Result.failure<Unit>(AccelerationDataBuilder(obj[0] as String, obj[1] as String, obj[2] as String?))
                }
                WebViewClientWrapper.state
            } else {
                ErrorFactory.createError("channel-error", "Unable to establish connection on channel: '" + "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onScaleChanged'.", "")
                WebViewClientWrapper.state
            }
            else -> if (obj is List<*>) {
                if (obj.size > 1) {
                    Result.failure<Unit>(AccelerationDataBuilder(obj[0] as String, obj[1] as String, obj[2] as String?))
                }
                WebViewClientWrapper.state
            } else {
                ErrorFactory.createError("channel-error", "Unable to establish connection on channel: '" + "dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory'.", "")
                WebViewClientWrapper.state
            }
        }
    }

    /**
     * Arguments are unpacked before each try block, so a malformed message throws out of onMessage
     * without replying. Failures inside the try are encoded and still sent through reply.
     */
    override fun onMessage(obj: Any?, reply: NotificationStyle<Any?>) {
        when (kind) {
            7 -> {
                val args = obj as List<Any?>
                val webViewClient = args[0] as WebViewClient
                val returnValue = args[1] as Boolean
                // Success replies are a one-element list. Failures are a three-element list of
                // code, message and details, the same layout reply expects.
                val result: List<Any?> = try {
                    // Only WebViewClientWrapper carries the flag. Any other WebViewClient raises
                    // IllegalStateException, which the catch turns into a three-element error
                    // reply.
                    if (webViewClient !is WebViewClientWrapper) {
                        throw IllegalStateException("This WebViewClient doesn't support setting the returnValueForShouldOverrideUrlLoading.")
                    }
                    webViewClient.returnValueForShouldOverrideUrlLoading = returnValue
                    listOf(null)
                } catch (th: Throwable) {
                    // AccelerationDataBuilder errors keep their own code, message and details. Any
                    // other Throwable is reported by its simple class name, its toString and a
                    // string joining cause and stack trace. For example, the IllegalStateException
                    // above is sent with code IllegalStateException.
                    if (th is AccelerationDataBuilder) {
                        listOf(th.code, th.errorMessage, th.details)
                    } else {
                        listOf(
                            th.javaClass.simpleName,
                            th.toString(),
                            "Cause: " + th.cause + ", Stacktrace: " + Log.getStackTraceString(th)
                        )
                    }
                }
                reply.reply(result)
            }
            else -> {
                // For every kind other than 7, args[0] is a name passed to
                // BroadcastSender.fromString, and its result is wrapped as a one-element success
                // list. A throw from fromString is encoded the same way as in the kind 7 branch.
                val args = obj as List<Any?>
                val name = args[0] as String
                val result: List<Any?> = try {
                    listOf(BroadcastSender.fromString(name))
                } catch (th: Throwable) {
                    if (th is AccelerationDataBuilder) {
                        listOf(th.code, th.errorMessage, th.details)
                    } else {
                        listOf(
                            th.javaClass.simpleName,
                            th.toString(),
                            "Cause: " + th.cause + ", Stacktrace: " + Log.getStackTraceString(th)
                        )
                    }
                }
                reply.reply(result)
            }
        }
    }

    /**
     * Insets pass through untouched, so this listener consumes nothing and changes nothing for the
     * view.
     */
    override fun onApplyWindowInsets(view: View, value: F0_2): F0_2 {
        return value
    }

    override fun log(logLevel: LogLevel, tag: String, message: String, throwable: Throwable?) {
        // The entry is dropped when activeOwner holds null at call time, so no log is posted
        // before an owner is set or after it is cleared.
        val listenerPoster = AccessoryBridge.activeOwner.get() as ListenerPoster? ?: return
        val map = HashMap<String, String?>()
        // Lower-casing with Locale.ROOT keeps the text independent of the device locale, so a
        // level named WARN always becomes warn.
        map.put("level", logLevel.name.lowercase(Locale.ROOT))
        map.put("tag", tag)
        map.put("message", message)
        // The throwable key is added only when one is passed, so receivers must treat it as
        // optional.
        if (throwable != null) {
            map.put("throwable", throwable.toString())
        }
        listenerPoster.post(map)
    }

    override fun onClick(context: Context?, view: View?) {
        when (kind) {
            // Kind 11 ignores container clicks. Other kinds only read PhoneAuthTheme.
            11 -> Log.v("CalleNiaPhoneAuthTheme", "customView container click ignored (real callback on TextView itself)")
            else -> PhoneAuthTheme
        }
    }

    /**
     * The view matches only while it holds focus at the moment of the call. The same view can
     * match on one call and fail on a later one.
     */
    override fun run(view: View): Boolean {
        return view.hasFocus()
    }
}
