/*
 * Gathers many unrelated behaviours in one class. Each constructor sets an integer kind and fills
 * three untyped slots, and each method casts those slots to the types its own behaviour expects,
 * so a method called on an instance built for another kind usually fails at a cast. The behaviours
 * are Flutter handlers for URL launching, shared preferences, secure storage and an event-channel
 * stream, plus media3 pieces that pick an extractor, serve WebVTT cues and write transport-stream
 * sections. There are also Data Matrix module reading, ECI-aware text building, a linked toString
 * helper, loudness controller bookkeeping, task threads and network response handling. Some
 * behaviours need calls in order: init before consume, initExtractor before getPosition reports a
 * position, and addValue only on a kind 11 instance. Instances also link to one another through
 * the slots, as the event-channel wrapper and the toString entry list do.
 */
package app.task6

import app.task.BackgroundTask
import androidx.media3.extractor.TrackOutput
import androidx.media3.extractor.DefaultExtractorInput
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import com.google.common.collect.ImmutableList
import androidx.media3.common.MimeTypes
import androidx.media3.common.Format
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.biometrics.BiometricManager
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Base64
import android.util.Log
import androidx.appcompat.widget.g0_2
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.common.util.Util
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.task.IRTask
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugins.urllauncher.WebViewActivity
import java.io.BufferedReader
import java.io.EOFException
import java.io.IOException
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.NoSuchElementException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Cipher
import app.task6.e_2
import securestorage.SecureStorage
import securestorage.StorageOptions
import app.task6.i_2
import com.it_nomads.fluttersecurestorage.FlutterSecureStoragePlugin
import securestorage.ResultCallback
import androidx.media3.extractor.text.Subtitle
import org.json.JSONObject
import io.flutter.plugin.common.MethodCodec
import io.flutter.plugin.common.StandardMethodCodec
import wa.A_2
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException

/**
 * Holds several unrelated behaviours in one type; [kind] selects which one an instance serves
 * and the three generic slots hold that behaviour's state.
 */
class MessageRouter : ResultCallback<Any?>, androidx.media3.extractor.ts.SectionPayloadReader, Subtitle, io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler, IRTask, IRNetwork.INetworkResult, wa.f_2, io.flutter.plugin.common.EventChannel.StreamHandler {
    /**
     * Selects the behaviour. Each constructor writes its own value, for example 12 for the text
     * builder made from a capacity and 14 for the Data Matrix reader. Only onSuccess, onError and
     * toString switch on it; every other method ignores it.
     */
    @JvmField
    var kind: Int = 0

    /**
     * First state slot; its type depends on kind. Examples are the pending-char StringBuilder for
     * kind 12, the mapped BitMatrix for kind 14, the stream handler for kind 7, and the sink
     * stored by onListen.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second state slot. Examples are the finished text for kind 12 (null until the first flush),
     * the chosen Extractor for kind 18, the AtomicReference to the active sink for kind 7, and the
     * Context the preference methods read.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Third state slot, often a link to another object. Examples are the current Charset for kind
     * 12, the tail holder of the toString list for kind 11, the peeked line for kind 4, and the
     * Activity the URL methods require, which the Context constructor leaves null.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Takes the slots in the order tertiary, primary, secondary, unlike the five-argument
     * constructor, so callers must match their arguments to this order.
     */
    constructor(tertiary: Any?, primary: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.tertiary = tertiary
        this.primary = primary
        this.secondary = secondary
    }

    companion object {
        @JvmStatic
        fun toBundle(map: Map<*, *>): Bundle {
            // Copies each entry as a string extra. Every key must be a String and every value a
            // String or null, or the casts throw ClassCastException; an empty map gives an empty
            // Bundle.
            val b = Bundle();
            for (key in map.keys) {
                b.putString(
                    key as String, map[key] as String?
                )
            };
            return b
        }

        /**
         * Binds or unbinds the five URL-launcher channels on the messenger in one pass.
         */
        @JvmStatic
        fun setUpUrlLauncherApi(messenger: io.flutter.plugin.common.BinaryMessenger, api: MessageRouter?) {
            // All five channels share this codec. Each handler is built by xa.d_2 from the api and
            // an index from 0 to 4, in the order the channels are created here.
            val codec = xa.c_2.d
            val canLaunchUrlChannel = io.flutter.plugin.common.BasicMessageChannel<Any?>(
                messenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.canLaunchUrl", codec, null
            )
            // A null api detaches every channel by installing a null handler, which is how the API
            // is torn down.
            if (api != null) {
                canLaunchUrlChannel.setMessageHandler(xa.d_2(api, 0))
            } else {
                canLaunchUrlChannel.setMessageHandler(null)
            }
            val launchUrlChannel = io.flutter.plugin.common.BasicMessageChannel<Any?>(
                messenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.launchUrl", codec, null
            )
            if (api != null) {
                launchUrlChannel.setMessageHandler(xa.d_2(api, 1))
            } else {
                launchUrlChannel.setMessageHandler(null)
            }
            val openUrlInAppChannel = io.flutter.plugin.common.BasicMessageChannel<Any?>(
                messenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.openUrlInApp", codec, null
            )
            if (api != null) {
                openUrlInAppChannel.setMessageHandler(xa.d_2(api, 2))
            } else {
                openUrlInAppChannel.setMessageHandler(null)
            }
            val supportsCustomTabsChannel = io.flutter.plugin.common.BasicMessageChannel<Any?>(
                messenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.supportsCustomTabs", codec, null
            )
            if (api != null) {
                supportsCustomTabsChannel.setMessageHandler(xa.d_2(api, 3))
            } else {
                supportsCustomTabsChannel.setMessageHandler(null)
            }
            val closeWebViewChannel = io.flutter.plugin.common.BasicMessageChannel<Any?>(
                messenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.closeWebView", codec, null
            )
            if (api != null) {
                closeWebViewChannel.setMessageHandler(xa.d_2(api, 4))
                // Returning here skips the null-handler line below, which runs only for a null
                // api.
                return
            }
            closeWebViewChannel.setMessageHandler(null)
        }
    }

    fun canLaunchUrl(url: String): Boolean? {
        // Resolves an ACTION_VIEW intent for the URL through the package manager held by the
        // launcher in secondary, without starting anything.
        val i: Intent = Intent(Intent.ACTION_VIEW)
        i.setData(Uri.parse(url))
        val resolveActivity = i.resolveActivity((secondary as xa.f_2).b.packageManager)
        val componentName = if (resolveActivity == null) null else resolveActivity.toShortString()
        // No resolvable activity gives false, and a match that is exactly the platform fallback
        // component also gives false. Any other resolved component gives true; for example, a web
        // URL resolved to a browser gives true.
        if (componentName == null) return false
        return "{com.android.fallback/com.android.fallback.Fallback" + "}" != componentName
    }

    fun getPreferences(options: wa.g_2): SharedPreferences {
        // Needs secondary to be a Context, as the messenger/context/encoder constructor sets it.
        val v = secondary as Context
        // Without a name in options.a, the file name is the package name plus _preferences, so
        // package app.demo gives app.demo_preferences. Every preference method below goes through
        // this lookup.
        val prefs_name = options.a ?: "${v.packageName}_preferences"
        return v.getSharedPreferences(prefs_name, Context.MODE_PRIVATE)
    }

    /**
     * Forwards the action for the given node id to the FlutterJNI held in secondary by the kind 5
     * constructor.
     */
    fun dispatchSemanticsAction(view_id: Int, action: io.flutter.view.AccessibilityBridge.Action) {
        (secondary as FlutterJNI).dispatchSemanticsAction(view_id, action)
    }

    /**
     * Same forwarding as above, with the optional argument s passed through unchanged.
     */
    fun dispatchSemanticsActionWithArgs(view_id: Int, action: io.flutter.view.AccessibilityBridge.Action, s: Serializable?) {
        (secondary as FlutterJNI).dispatchSemanticsAction(view_id, action, s)
    }

    /**
     * Flushes the chars collected by appendChar (one char per byte, each 0 to 255) into the result
     * in secondary, decoding them with the Charset in tertiary. It must run before the charset
     * changes and before the text is read, so each run of bytes is decoded with the charset that
     * was current when it was added.
     */
    fun encodePendingBytes() {
        // For ISO-8859-1 each char already equals its byte, so the text moves over without
        // conversion. When no result exists yet, the pending builder itself becomes the result and
        // a fresh builder takes its place.
        if ((tertiary as Charset) == StandardCharsets.ISO_8859_1) {
            if ((primary as StringBuilder).isNotEmpty()) (secondary as StringBuilder?)
                .let {
                    if (it == null) {
                        secondary = (primary as StringBuilder)
                        primary = StringBuilder()
                    } else {
                        it.append((primary as StringBuilder))
                        primary = StringBuilder()
                    }
                }
        } else {
            if ((primary as StringBuilder).isNotEmpty()) {
                // For other charsets the chars are turned back into the same bytes through
                // ISO-8859-1 and decoded as one run, which keeps multi-byte sequences intact. For
                // example, pending chars 0xC3 and 0xA9 under UTF-8 become a single character.
                val bytes: ByteArray =
                    (primary as StringBuilder).toString().toByteArray(StandardCharsets.ISO_8859_1)
                primary = StringBuilder()
                (secondary as StringBuilder?).let { if (it == null) {
                    secondary = StringBuilder(String(bytes, tertiary as Charset))
                } else {
                    it.append(
                        String(
                            bytes, tertiary as Charset
                        )
                    )
                } }
            }
        }
    }

    /**
     * Reports the read position of the input stored by the last initExtractor call, or -1 before
     * any input was stored.
     */
    fun getPosition(): Long {
        if (tertiary as DefaultExtractorInput? != null) {
            return (tertiary as DefaultExtractorInput).position
        } else {
            return -1
        }
    }

    /**
     * Keeps a one-line lookahead in tertiary, so a line already peeked makes this return true
     * without reading. Lines queued in secondary are served first and as they are; only lines from
     * the reader are trimmed and skipped when blank.
     */
    @Throws(IOException::class)
    fun hasNextLine(): Boolean {
        val pendingSamples = secondary as ArrayDeque<String>
        if (tertiary as String? == null) {
            if (!pendingSamples.isEmpty()) {
                tertiary = pendingSamples.poll()
                return true
            }
            // Reads until a non-blank line appears, so reader lines "  " then " abc " leave "abc"
            // peeked. A null from readLine means end of input: the method returns false and
            // tertiary stays null.
            while (true) {
                tertiary = (primary as BufferedReader).readLine()
                (tertiary as String?).let {
                    if (it == null) {
                        return false
                    } else {
                        tertiary = it.trim()
                        if (!(tertiary as String).isEmpty()) {
                            return true
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Wraps the reader in a new input on each call so that getPosition follows it, but picks an
     * extractor only once. When secondary already holds one, the method returns before creating,
     * sniffing or initialising anything.
     */
    @Throws(IOException::class)
    fun initExtractor(
        reader: androidx.media3.common.DataReader, uri: Uri, map: Map<String, List<String>>, position: Long, length: Long, output: ExtractorOutput
    ) {
        val input = DefaultExtractorInput(reader, position, length)
        tertiary = input;
        if (secondary as Extractor? != null) return
        // The factory may return zero, one or many extractors, and the path taken below depends on
        // that count.
        val qs = (primary as ExtractorsFactory).createExtractors(uri, map)

        val failures = ImmutableList.builderWithExpectedSize<androidx.media3.extractor.SniffFailure>(qs.size)
        // With several candidates, each sniffs the same input in turn and the first that accepts
        // wins. Sniff details from rejecting extractors are kept for the error, while an extractor
        // that hits end of input adds none. Zero candidates also take this path and end in the
        // exception below with an empty name list.
        if (qs.size != 1) {
            for (extractor in qs) {
                try {
                    if (extractor.sniff(input)) {
                        secondary = extractor
                        break
                    }
                    failures.addAll(extractor.sniffFailureDetails)
                } catch (e: EOFException) {
                    // the input ended while sniffing; move on to the next extractor
                } finally {
                    // Sniffing must either pick this extractor or leave the read position at
                    // position. The peek position is reset in every case, including after break.
                    androidx.media3.common.util.Assertions.checkState(secondary as Extractor? != null || input.position == position)
                    input.resetPeekPosition()
                }
            }

            // No candidate accepted. The message names the underlying class of each candidate, for
            // example "None of the available extractors (Mp4Extractor, TsExtractor) could read the
            // stream.", and the collected sniff failures go with it.
            if (secondary as Extractor? == null) {
                val b0 = failures.build()
                throw UnrecognizedInputFormatException(
                    "None of the available extractors (" + com.google.common.base.Joiner.on(", ").join(com.google.common.collect.Lists.transform(ImmutableList.copyOf(qs)) { it!!.underlyingImplementation.javaClass.simpleName }) + ") could read the stream.", uri, b0
                )
            }
        } else {
            // A single candidate is taken without sniffing the input.
            secondary = qs[0]
        }
        (secondary as Extractor).init(output)
    }

    /**
     * Stores the sink in primary; onCancel sets it back to null.
     */
    override fun onListen(arguments: Any?, events: io.flutter.plugin.common.EventChannel.EventSink) {
        primary = events
    }

    /**
     * Requires an Activity in tertiary. Without one it throws the exception built by xa.b_2
     * instead of returning false.
     */
    fun launchUrl(url: String, map: Map<String, String>, b: Boolean): Boolean {
        if (tertiary as Activity? == null) {
            val error = xa.b_2()
            throw error
        }
        // The request headers go into a string Bundle under the browser headers extra, so a map
        // with non-String entries fails in toBundle.
        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)).putExtra("com.android.browser.headers", toBundle(map))
        // When b is true on API 30 and above, only a non-browser app may take the URL; if none
        // exists, startActivity throws and the method returns false. Below API 30, b has no
        // effect.
        if (b && android.os.Build.VERSION.SDK_INT >= 30) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
        }
        try {
            (tertiary as Activity).startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Only a missing target activity is turned into false; other exceptions from
            // startActivity propagate.
            return false
        }
        return true
    }

    /** Whether some browser on the device serves Custom Tabs. */
    fun supportsCustomTabs(): Boolean =
        androidx.browser.customtabs.CustomTabsClient.getPackageName(primary as Context, emptyList()) != null

    /** Closes the in-app web view (WebViewActivity finishes on this broadcast). */
    fun closeWebView() {
        (primary as Context).sendBroadcast(Intent(WebViewActivity.ACTION_CLOSE).setPackage((primary as Context).packageName))
    }

    /**
     * Relies on hasNextLine's lookahead and clears it so the next call reads a new line. At end of
     * input it throws NoSuchElementException.
     */
    @Throws(IOException::class)
    fun nextLine(): String {
        if (!hasNextLine()) {
            throw NoSuchElementException()
        } else {
            val token = tertiary as String
            tertiary = null
            return token
        }
    }

    /**
     * Tries a Custom Tab first when asked and when the headers allow it. Otherwise, or when no tab
     * can start, it opens WebViewActivity with the JavaScript, DOM storage and header settings,
     * and returns false only when that activity cannot be started either.
     */
    fun openUrlInApp(
        url: String, customTabs: Boolean, webViewOptions: xa.e_2, browserOptions: xa.a_2
    ): Boolean {
        if (tertiary as Activity? == null) {
            throw xa.b_2()
        }

        val bundle = toBundle(webViewOptions.c)
        var flag = customTabs

        if (customTabs) {
            // custom tabs only carry these headers; any other header needs the web view
            for (key in webViewOptions.c.keys) {
                // Header names are compared in lower case using Locale.US, so Content-Type passes.
                // Headers {Accept, Authorization}, for example, send the URL to the web view
                // because of Authorization.
                val lower = (key as String).lowercase(Locale.US);
                if (lower != "accept" && lower != "content-language" && lower != "content-type" && lower != "accept-language") {
                    flag = false
                    break;
                }
            }
        }

        if (flag) {
            val parse = Uri.parse(url)
            val builder = androidx.browser.customtabs.CustomTabsIntent.Builder()
            builder.setShowTitle(browserOptions.a)
            val customTabsIntent = builder.build()
            val tabIntent = customTabsIntent.intent
            // The tab intent carries the same header Bundle, which the check above has limited to
            // the four allowed names.
            tabIntent.putExtra("com.android.browser.headers", bundle)

            try {
                tabIntent.data = parse
                val activity = tertiary as Activity
                activity.startActivity(tabIntent, customTabsIntent.startAnimationBundle)
                return true
            } catch (e: ActivityNotFoundException) {
                // fall back to the in-app web view
            }
        }

        // The web view gets the URL, both flags and the same headers as extras, whether custom
        // tabs were refused by the header check or failed to start.
        val intent = Intent(
            tertiary as Activity, WebViewActivity::class.java
        ).putExtra("url", url).putExtra(
            "enableJavaScript", webViewOptions.a
        ).putExtra(
            "enableDomStorage", webViewOptions.b
        ).putExtra("com.android.browser.headers", bundle)
        return try {
            (tertiary as Activity).startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /**
     * Reads one module of the mapped data area in primary at row x and column y of a w-row,
     * h-column grid, wrapping coordinates that fall outside. A negative coordinate wraps to the
     * other side and shifts the other coordinate by 4 - ((size + 4) and 7); for example, x = -1
     * with w = 12 becomes row 11 and moves y by 4 - (16 and 7) = 4. Each read also marks the
     * module in secondary.
     */
    fun readModule(x_1: Int, y_1: Int, w: Int, h: Int): Boolean {
        var x: Int = x_1;
        var y: Int = y_1;
        if (x < 0) {
            x += w
            y += 4 - (w + 4 and 7)
        }
        if (y < 0) {
            y += h
            x += 4 - (h + 4 and 7)
        }
        if (x >= w) {
            x -= w
        }
        (secondary as com.google.zxing.common.BitMatrix).set(y, x)
        return (primary as com.google.zxing.common.BitMatrix).get(y, x)
    }

    /**
     * Packs eight modules around (x, y) into one value from 0 to 255, most significant bit first.
     * The read at (x-2, y-2) ends up as bit 7 and the one at (x, y) as bit 0, so if only those two
     * are dark the result is binary 10000001, which is 129.
     */
    fun readCodeword(x: Int, y: Int, width: Int, height: Int): Int {
        var n = 0
        if (this.readModule(x - 2, y - 2, width, height)) n = n or 1
        n = n shl 1
        if (this.readModule(x - 2, y - 1, width, height)) n = n or 1
        n = n shl 1
        if (this.readModule(x - 1, y - 2, width, height)) n = n or 1
        n = n shl 1
        if (this.readModule(x - 1, y - 1, width, height)) n = n or 1
        n = n shl 1
        if (this.readModule(x - 1, y, width, height)) n = n or 1
        n = n shl 1
        if (this.readModule(x, y - 2, width, height)) n = n or 1
        n = n shl 1
        if (this.readModule(x, y - 1, width, height)) n = n or 1
        n = n shl 1
        if (this.readModule(x, y, width, height)) n = n or 1
        return n
    }

    /**
     * Only a codec that was in the tracked set is removed from the controller. With no controller
     * yet, the codec just leaves the set.
     */
    fun removeMediaCodec(codec: MediaCodec) {
        if ((primary as HashSet<MediaCodec>).remove(codec)) {
            (tertiary as LoudnessCodecController?)?.removeMediaCodec(codec)
        }
    }

    /**
     * Posts only on a real change, so repeating the current state posts nothing. For an instance
     * from the kind 19 constructor, the runnable built by i_2 from 23, this and the state runs on
     * the main looper.
     */
    fun setState(state: s6.f_2) {
        if (secondary as s6.f_2? != state) {
            secondary = state
            (tertiary as Handler).post(
                i_2(
                    23,
                    this,
                    state
                )
            )
        }
    }

    /**
     * Each session change builds a fresh controller. The old one is closed and cleared first, so
     * tertiary stays null if create throws.
     */
    fun setAudioSessionId(id: Int) {
        (tertiary as LoudnessCodecController?)?.let {
            it.close()
            tertiary = null
        }
        // The direct executor runs update callbacks on whatever thread delivers them.
        val newController = LoudnessCodecController.create(
            id, com.google.common.util.concurrent.MoreExecutors.directExecutor(),
            object : LoudnessCodecController.OnLoudnessCodecUpdateListener {
                // The platform's parameters go to the listener in secondary and are applied as they are.
                override fun onLoudnessCodecUpdate(codec: MediaCodec, parameters: Bundle): Bundle {
                    (secondary as java.util.function.Consumer<Bundle>).accept(parameters)
                    return parameters
                }
            }
        )
        tertiary = newController

        // Registers every tracked codec again with the new controller. Codecs it refuses are
        // dropped from the set, so removeMediaCodec later skips them.
        val iterator: MutableIterator<*> = (primary as HashSet<MediaCodec>).iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (!newController.addMediaCodec(next as MediaCodec)) iterator.remove()
        }
    }

    /**
     * Registers, under the channel name in secondary, a kind 7 router that wraps the handler and
     * points back to this channel. Passing null removes the message handler instead.
     */
    fun setStreamHandler(handler: io.flutter.plugin.common.EventChannel.StreamHandler?) {
        (primary as io.flutter.plugin.common.BinaryMessenger).setMessageHandler(secondary as String, handler?.let { MessageRouter(this, it) })
    }

    /**
     * Returns the index Util.binarySearchCeil finds in the sorted times, or -1 when that index is past the end.
     */
    override fun getNextEventTimeIndex(l1: Long): Int {
        // With sorted times [0, 1000, 2000, 3000], l1 = 1000 gives 2 because the search is not
        // inclusive. l1 = 3000 gives 4, which becomes -1.
        var i: Int = Util.binarySearchCeil(tertiary as LongArray, l1, false, false)
        if (i >= (tertiary as LongArray).size) {
            i = -1
        }
        return i
    }

    /**
     * Writes each section as one whole sample, but only once the adjuster has both a last adjusted
     * timestamp and an offset; before that, sections are dropped. init must have run first,
     * because it stores the adjuster in secondary and the track in tertiary.
     */
    override fun consume(data: androidx.media3.common.util.ParsableByteArray) {
        val adjuster = secondary as TimestampAdjuster

        val l1: Long = synchronized(adjuster) {
            adjuster.lastAdjustedTimestampUs
        }
        val b: Long = synchronized(adjuster) {
            adjuster.timestampOffsetUs
        }

        // Neither value may be the unset time marker. A changed offset is announced first by
        // sending the format again with the new subsample offset, so the track receives the format
        // before the sample.
        if (l1 != -9223372036854775807L && b != -9223372036854775807L) {
            if (b != (primary as Format).subsampleOffsetUs) {
                val builder: Format.Builder = (primary as Format).buildUpon()
                builder.setSubsampleOffsetUs(b)
                primary = builder.build()
                (tertiary as TrackOutput).format(primary as Format)
            }
            // The sample spans every remaining byte. For example, 183 bytes left give sampleData
            // of 183 and sampleMetadata of size 183 at offset 0, timed at the last adjusted
            // timestamp with flags 1.
            val i = data.bytesLeft()
            (tertiary as TrackOutput).sampleData(data, i)
            (tertiary as TrackOutput).sampleMetadata(
                l1, 1, i, 0, null
            )
        }
    }

    /**
     * Stores a long under key in the file chosen by options. apply commits in memory at once and
     * writes to disk in the background, so disk errors are not reported here.
     */
    override fun c(key: String, value: Long, options: wa.g_2) {
        val editor = getPreferences(options).edit()
        editor.putLong(key, value)
        editor.apply()
    }

    /**
     * Must run before consume. It records the adjuster, takes a new id from the generator, opens a
     * track of type 5 under that id, and sends the format built by the constructor.
     */
    override fun init(adjuster: TimestampAdjuster, output: ExtractorOutput, idGenerator: androidx.media3.extractor.ts.TsPayloadReader.TrackIdGenerator) {
        secondary = adjuster
        idGenerator.generateNewId()
        tertiary = output.track(idGenerator.trackId, 5)
        (tertiary as TrackOutput).format(primary as Format)
    }

    /**
     * Index i must be between 0 and count - 1, or checkArgument throws IllegalArgumentException.
     * The times are the sorted start and end times, so each cue contributes two entries.
     */
    override fun getEventTime(i: Int): Long {
        androidx.media3.common.util.Assertions.checkArgument(i >= 0)
        androidx.media3.common.util.Assertions.checkArgument(i < (tertiary as LongArray).size)
        return (tertiary as LongArray).get(i)
    }

    /**
     * Returns null for a missing key so that callers can tell it apart from false. A value of
     * another type under the key makes getBoolean throw ClassCastException.
     */
    override fun f(key: String, options: wa.g_2): Boolean? =
        getPreferences(options).let { if (it.contains(key)) it.getBoolean(key, true) else null }

    /**
     * Scans every cue rather than the sorted times, so the cost grows with the cue count. A cue is
     * active when start <= l < end; a cue from 1000 to 2000 shows at 1000 but not at 2000.
     */
    override fun getCues(l: Long): List<androidx.media3.common.text.Cue> {
        val cueInfos = primary as List<androidx.media3.extractor.text.webvtt.WebvttCueInfo>
        val cues = ArrayList<androidx.media3.common.text.Cue>();
        val cuesWithUnsetLine = ArrayList<androidx.media3.extractor.text.webvtt.WebvttCueInfo>();
        var i = 0
        while (i < cueInfos.size) {
            if ((secondary as LongArray).get(i * 2) <= l && l < (secondary as LongArray).get(i * 2 + 1)) {
                val cueInfo = cueInfos.get(i)
                // Cues whose line equals -3.4028235E38f, the lowest finite float, are set aside
                // and re-created below.
                if (cueInfo.cue.line == -3.4028235E38f) {
                    cuesWithUnsetLine.add(cueInfo)
                } else {
                    cues.add(cueInfo.cue)
                }
            }
            i++
        }
        Collections.sort(cuesWithUnsetLine) { a, b -> java.lang.Long.compare(a.startTimeUs, b.startTimeUs) }
        // After sorting, the set-aside cues get line = -1, -2, -3, … in that order, with the
        // following argument set to 1. They are appended after all other cues.
        var i2 = 0
        while (i2 < cuesWithUnsetLine.size) {
            val subtitle = cuesWithUnsetLine.get(i2).cue
            // For example, three set-aside cues starting at 0, 500 and 200 are sorted to 0, 200,
            // 500 and get lines -1, -2 and -3 in that order.
            cues.add(subtitle.buildUpon().setLine((-1 - i2).toFloat(), 1).build())
            i2++
        }
        return cues
    }

    override fun h(
        key: String,
        value: String,
        options: wa.g_2
    ) {
        // Stores the string as given, without the prefixes that o and v add, so s reads it back
        // unchanged.
        getPreferences(options).edit().putString(key, value).apply()
    }

    override fun i(
        allowList: MutableList<String?>?,
        options: wa.g_2
    ): List<String> {
        // Returns the keys of the entries A_2.b accepts for the allow list; a null list passes
        // null instead of a set. Values are checked but not returned.
        val allEntries = getPreferences(options).all
        val result = LinkedHashMap<String, Any?>()
        for (entry in allEntries.entries) {
            val key = entry.key
            if (A_2.b(key, entry.value, allowList?.let { it.toSet() })) result[entry.key] = entry.value
        }
        return result.keys.toList()
    }

    override fun getEventTimeCount(): Int {
        // Twice the cue count, since every cue lists both its start and its end time.
        return (tertiary as LongArray).size
    }

    override fun k(key: String, value: Boolean, options: wa.g_2) {
        getPreferences(options).edit().putBoolean(key, value).apply()
    }

    override fun l(key: String, options: wa.g_2): Double? {
        // Casts to Double whatever A_2.c returns for the stored string with the encoder in
        // tertiary, so a result of another type throws ClassCastException. getString also throws
        // if the stored value is not a string.
        val pref = getPreferences(options)
        if (pref.contains(key)) {
            val encoded = pref.getString(key, "")
            return A_2.c(encoded, (tertiary as h8.c_2)) as Double
        }
        return null
    }

    override fun m(
        allowList: MutableList<String?>?,
        options: wa.g_2
    ): Map<String?, Any?> {
        // Works like i but returns values, each passed through A_2.c with the encoder in tertiary.
        // Null values are skipped, and the HashMap does not keep the preferences' order.
        val allEntries = getPreferences(options).getAll()
        val result: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        for (entry in allEntries.entries) {
            if (A_2.b(entry.key, entry.value, allowList?.let { it.toSet() })) {
                val value = entry.value
                if (value != null) result.put(entry.key, A_2.c(value, (tertiary as h8.c_2)) as Any)
            }
        }
        return result
    }

    /**
     * Classifies the stored string by its prefix. The longer prefix ending in ! is tested first
     * because the shorter prefix also matches it. The long prefix returns the raw string, the
     * short prefix alone leaves the value null, any other string is reported as unexpected, and a
     * missing key gives null.
     */
    override fun n(key: String, options: wa.g_2): wa.E_2? {
        val prefs = getPreferences(options)
        if (prefs.contains(key)) {
            val stored = prefs.getString(key, "")
            if (stored!!.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!", false)) {
                return wa.E_2(stored, wa.C_2.JSON_ENCODED)
            } else if (stored.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu", false)) {
                return wa.E_2(null, wa.C_2.PLATFORM_ENCODED)
            } else {
                return wa.E_2(null, wa.C_2.UNEXPECTED_STRING)
            }
        }
        return null
    }

    @Throws(IOException::class)
    override fun o(
        key: String,
        value: MutableList<String?>,
        options: wa.g_2
    ) {
        // Writes the shorter prefix followed by the result of the tertiary encoder's E on the
        // list. r and n recognise stored values by this prefix.
        val encodedValue = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu" + (tertiary as h8.c_2).E(value)
        getPreferences(options).edit().putString(key, encodedValue).apply()
    }

    override fun onCancel(arguments: Any?) {
        // Drops the sink stored by onListen.
        primary = null
    }

    override fun onError(e: Exception) {
        // Kind 0 wraps the failure of the second authentication. Every other kind hands the error
        // to the request's reportError.
        when (kind) {
            0 -> {
                Log.e(
                    "FlutterSecureStorage", "Second biometric authentication failed for migration", e
                )

                (tertiary as e_2).f.onError(
                    Exception("Migration cancelled: Second biometric authentication failed", e)
                )
            }
            else -> (tertiary as BackgroundTask).reportError(e)
        }
    }

    /**
     * Switches on kind, like onError. Kind 0 finishes a cipher migration, kind 1 runs a
     * secure-storage method call from the background task, and every other kind handles a network
     * response.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                j7.a_2.r(result)
                // primary is the cipher unlocked by the second authentication, secondary the
                // entries to write again, and tertiary the migration state holding the callback f.
                val authenticatedCipher = primary as Cipher
                val callback = (tertiary as e_2).f
                try {
                    Log.d(
                        "FlutterSecureStorage",
                        "Step 6/7: Initializing current biometric cipher...",
                    )

                    // The factory in g builds the new cipher from g's context and the cipher just
                    // authenticated. If it throws, nothing is re-encrypted and the callback gets
                    // the error.
                    val newAuthenticatedCipher =
                        ((tertiary as e_2).g.cipherFactory).createCipher(((tertiary as e_2).g).context, authenticatedCipher)

                    Log.d("FlutterSecureStorage",
                        "Step 7/7: Encrypting all data with current biometric cipher...",)

                    // Data is re-encrypted with the new cipher before that cipher is stored in
                    // g.storageCipher. If re-encryption throws, g.storageCipher keeps the old cipher and the callback gets
                    // the error.
                    SecureStorage.encryptAll(
                        secondary as HashMap<String, String>, (tertiary as e_2).d, newAuthenticatedCipher
                    )

                    ((tertiary as e_2).g).storageCipher = newAuthenticatedCipher

                    Log.i("FlutterSecureStorage",
                        "Biometric\u2192Biometric migration completed! Data now uses new biometric cipher.")

                    // Success is reported only after the new cipher has been stored.
                    callback.onSuccess(null)
                } catch (e: Exception) {
                    Log.e(
                        "FlutterSecureStorage",
                        "Failed to complete migration after second authentication",
                        e,
                    )

                    callback.onError(e)
                }
            }

            1 -> {
                // primary is the storage object and tertiary the task, whose payload is the
                // MethodCall and whose callback is the MethodChannel.Result. Each outcome ends in
                // that result or in reportError.
                val method = primary as SecureStorage
                val request = tertiary as BackgroundTask

                val res = request.callback as io.flutter.plugin.common.MethodChannel.Result
                try {
                    val call = request.payload as io.flutter.plugin.common.MethodCall
                    when (call.method) {
                        "write" -> {
                            // The storage key comes from keyOf. A write without a value answers
                            // with error code null and writes nothing.
                            val key = FlutterSecureStoragePlugin.keyOf(method, call)
                            val value = (call.arguments as Map<*, *>).get("value") as String?
                            if (value == null) res.error("null", null, null)
                            else {
                                // Each storage call gets one retry when recover accepts the error. If it
                                // refuses, or the retry throws too, the error reaches the outer
                                // catch.
                                try {
                                    method.write(key, value)
                                } catch (e: Exception) {
                                    if (!method.recover("write", key, e)) {
                                        throw e
                                    }
                                    method.write(key, value)
                                }
                                res.success(null)
                            }
                        }
                        "readAll" -> {
                            var all: HashMap<*, *>
                            try {
                                all = method.readAll()
                            } catch (e: Exception) {
                                if (!method.recover("readAll", null, e)) {
                                    throw e
                                }
                                all = method.readAll()
                            }
                            res.success(all)
                        }
                        "read" -> {
                            val key: String = FlutterSecureStoragePlugin.keyOf(method, call)
                            // A missing key answers null without reading or decrypting.
                            if (method.preferences!!.contains(key)) {
                                // stored values are Base64 ciphertext unless the options keep them as plain text
                                fun readValue(): String? {
                                    val string = method.preferences!!.getString(key, null)
                                    val options = method.options
                                    // The decrypting path is taken when encryptedSharedPreferences
                                    // is off or migrateOnAlgorithmChange is on, and a stored null
                                    // gives null there. A Base64 or decryption error goes through
                                    // the single retry below.
                                    if (!options.encryptedSharedPreferences || options.migrateOnAlgorithmChange) {
                                        if (string != null) {
                                            val bs = Base64.decode(string, 0)
                                            return String(method.decrypt(bs), Charsets.UTF_8)
                                        }
                                        return null
                                    }
                                    return string
                                }

                                var via: String?;
                                try {
                                    via = readValue()
                                } catch (e: Exception) {
                                    if (!method.recover("read", key, e)) {
                                        throw e
                                    }
                                    via = readValue()
                                }
                                res.success(via)
                            } else {
                                res.success(null)
                            }
                        }
                        "delete" -> {
                            val key = FlutterSecureStoragePlugin.keyOf(method, call)
                            // delete and deleteAll have no retry. Because apply returns before the
                            // disk write, success reports only the in-memory change.
                            val editor = method.preferences!!.edit()
                            editor.remove(key)
                            editor.apply()
                            res.success(null)
                        }
                        "deleteAll" -> {
                            val editor = method.preferences!!.edit()
                            editor.clear()
                            editor.apply()
                            res.success(null)
                        }
                        "isBiometricAvailable" -> {
                            var canAuthenticate = false
                            // From API 30, canAuthenticate gets BIOMETRIC_STRONG (15) when enforceBiometrics
                            // is set, and otherwise 32783, which is 15 together with
                            // DEVICE_CREDENTIAL (32768). Success is 0, and isDeviceSecure() must hold as
                            // well. Earlier versions only check isDeviceSecure().
                            if (Build.VERSION.SDK_INT >= 30) {
                                val biometricManager = method.context.getSystemService(BiometricManager::class.java)
                                if (biometricManager != null
                                    && biometricManager.canAuthenticate(if (method.options.enforceBiometrics) 15 else 32783) == 0
                                    && method.isDeviceSecure()
                                ) {
                                    canAuthenticate = true
                                }
                            } else {
                                canAuthenticate = method.isDeviceSecure()
                            }
                            res.success(canAuthenticate)
                        }
                        "isDeviceSecure" -> {
                            res.success(method.isDeviceSecure())
                        }
                        "containsKey" -> {
                            val key = FlutterSecureStoragePlugin.keyOf(method, call)
                            res.success(method.preferences!!.contains(key))
                        }
                        else -> {
                            // An unknown method name answers notImplemented rather than an error.
                            res.notImplemented()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    // With resetOnError set, any failure wipes all stored entries and answers
                    // success with "Data has been reset" instead of an error. If the wipe fails as
                    // well, only that error is reported.
                    if ((secondary as StorageOptions).resetOnError) {
                        try {
                            val editor = method.preferences!!.edit()
                            editor.clear()
                            editor.apply()
                            res.success("Data has been reset")
                        } catch (resetError: java.lang.Exception) {
                            request.reportError(resetError)
                        }
                    } else {
                        request.reportError(e)
                    }
                }
            }
            else -> {
                // In the network case, primary is the settings object whose members (logger, tag,
                // encrypted, logEnabled) the with block reads, secondary is the request, and
                // tertiary is the network object passed on to reportError.
                val iRNetwork = tertiary as IRNetwork
                val requestJob = secondary as garlaria.net.GarlaRiaRequest

                with (primary as garlaria.setting.GarlaRiaSetting) {
                    logger?.log(
                        garlaria.log.LogTag.of(
                            "GarlaRiaGetRequest",
                            tag
                        ), "doRequest onSuccess = $result", logEnabled
                    )
                    var decrypted: JSONObject? = null
                    // With encrypted set, the response must decrypt. A non-string result is parsed as ""
                    // and fails. Any decrypt failure reports code "70" and stops here.
                    if (encrypted) {
                        try {
                            decrypted =
                                app.meldatia.bridge.FileNameBuilder.decryptResponse(JSONObject(if (result is String) result else ""), requestJob.j, this)
                        } catch (var11: Exception) {
                            logger?.logErrorWithCause(
                                garlaria.log.LogTag.of(
                                    "GarlaRiaGetRequest",
                                    tag
                                ),
                                "handleSuccess fail to decrypt response",
                                var11
                            )
                            decrypted = null
                        }
                        if (decrypted == null) {
                            requestJob.g?.u("decrypt_fail")
                            app.meldatia.bridge.FileNameBuilder.reportError(requestJob, "70", "decrypt_fail", iRNetwork, this)
                            return
                        }
                    }
                    // Decrypted JSON takes precedence. Otherwise a String result is used as it is,
                    // and any other result becomes null, which then fails the parse below.
                    val response: String? = decrypted?.toString() ?: (result as? String)
                    val listener = requestJob.g
                    logger?.log(
                        "GarlaRiaGetRequest",
                        "handleSuccess result = $response",
                        true
                    )
                    var errMsg = ""
                    var isDataResultSuccess = true
                    var code = -1
                    var responseJson: JSONObject? = null
                    // A parse failure leaves code at -1 and responseJson null, and is only logged.
                    try {
                        responseJson = JSONObject(response)
                        code = responseJson.optInt("code", -1)
                    } catch (e: Exception) {
                        logger?.logErrorWithCause(
                            "GarlaRiaGetRequest",
                            "handleSuccess fail to decode code",
                            e
                        )
                    }
                    // On the success code, every key of taskIDConfig must be numeric and every
                    // value a JSON object. Anything else throws inside the try and becomes a
                    // decode error. Only the entry under key 0 reaches the listener's callback,
                    // and it is null when absent.
                    if (code == garlaria.net.ResultCode.SUCCESS.value) {
                        try {
                            val idConfigs = responseJson?.optJSONObject("taskIDConfig")
                            val taskIDConfig = LinkedHashMap<Long, app.config.ConfigRequestTarget>()
                            if (idConfigs != null) {
                                val keys: Iterator<String> = idConfigs.keys()
                                while (keys.hasNext()) {
                                    val rawIDKey = keys.next()
                                    val obj = idConfigs.get(rawIDKey) as JSONObject
                                    val config = android.support.v4.media.session.b_2.i(obj, null, logger, true)
                                    taskIDConfig.put(rawIDKey.toLong(), config)
                                }
                            }
                            if (listener != null) {
                                ((listener.c as app.callback.NetworkFetchConfigCallBackHolder).result as app.fetch.FetchResultCallback).onTaskConfig(taskIDConfig[0L])
                            }
                        } catch (var15: Exception) {
                            errMsg = var15.message ?: "get_req_decode_error"
                            listener?.u(errMsg)
                            logger?.logErrorWithCause(
                                "GarlaRiaGetRequest",
                                "handleSuccess decode Exception",
                                var15
                            )
                            isDataResultSuccess = false
                        }
                    } else {
                        // optString returns an empty string when msg is missing, so the fallback
                        // text is used only when the response did not parse. A parsed response
                        // without msg reports an empty message.
                        errMsg = responseJson?.optString("msg") ?: "get_req_ret_error"
                        listener?.u(errMsg)
                        isDataResultSuccess = false
                    }
                    // Any failure after a response arrived is reported with code 80, apart from 70
                    // for decryption and 60 in onFail. The success path reports nothing.
                    if (!isDataResultSuccess) {
                        app.meldatia.bridge.FileNameBuilder.reportError(requestJob, "80", errMsg, iRNetwork, this)
                    }
                }
            }
        }
    }

    /**
     * Handles the event-channel protocol for one stream. listen replaces any active stream with a
     * new one, cancel closes the active one, and any other method gets a null reply. A non-null
     * value in secondary marks an open stream.
     */
    override fun onMessage(
        byteBuffer: ByteBuffer,
        reply: io.flutter.plugin.common.BinaryMessenger.BinaryReply
    ) {
        val listenerRef = secondary as AtomicReference<Any?>
        val handler = primary as io.flutter.plugin.common.EventChannel.StreamHandler
        // The channel router in tertiary supplies its name (secondary) for log tags, its codec
        // (tertiary) and, further down, its messenger (primary).
        val codecHint = (tertiary as MessageRouter).secondary as String
        val method = (tertiary as MessageRouter).tertiary as MethodCodec

        val call = method.decodeMethodCall(byteBuffer);
        if (call.method != "listen") {
            if (call.method != "cancel") {
                reply.reply(null)
            } else {
                // getAndSet clears the stream before onCancel runs, so a cancel that throws still
                // leaves no active stream. A second cancel then answers "No active stream to
                // cancel".
                if (listenerRef.getAndSet(null) != null) {
                    try {
                        handler.onCancel(call.arguments)
                        reply.reply(method.encodeSuccessEnvelope(null as Any?))
                    } catch (e: java.lang.RuntimeException) {
                        Log.e("EventChannel#$codecHint", "Failed to close event stream", e)
                        reply.reply(method.encodeErrorEnvelope("error", e.message, null))
                    }
                } else {
                    reply.reply(method.encodeErrorEnvelope("error", "No active stream to cancel", null))
                }
            }
        } else {
            val eventSink = io.flutter.plugin.common.EventChannel.EventSinkImplementation(
                (tertiary as MessageRouter).primary as io.flutter.plugin.common.BinaryMessenger, codecHint, method, listenerRef
            )
            // An older sink is replaced first and its handler is told through onCancel(null). A
            // failure there is only logged, and listen continues.
            if (listenerRef.getAndSet(eventSink) != null) {
                try {
                    handler.onCancel(null)
                } catch (e: java.lang.RuntimeException) {
                    Log.e("EventChannel#$codecHint", "Failed to close existing event stream", e)
                }
            }
            try {
                handler.onListen(call.arguments, eventSink)
                reply.reply(method.encodeSuccessEnvelope(null as Any?))
            } catch (e: java.lang.RuntimeException) {
                // A failed onListen clears the sink so no stream counts as active, and the
                // exception message goes back in the error envelope.
                listenerRef.set(null)
                Log.e("EventChannel#$codecHint", "Failed to open event stream", e)
                reply.reply(method.encodeErrorEnvelope("error", e.message, null))
            }
        }
    }

    override fun q(
        key: String,
        options: wa.g_2
    ): Long? {
        // An int stored under the key is widened: getLong throws ClassCastException for an Integer
        // value and the fallback reads it as an int, so a stored 7 gives 7L.
        val pref = getPreferences(options)
        if (pref.contains(key)) {
            try {
                return pref.getLong(key, 0)
            } catch (e: ClassCastException) {
                return pref.getInt(key, 0).toLong()
            }
        }
        return null
    }

    override fun r(key: String, options: wa.g_2): ArrayList<String>? {
        // Only strings with the short prefix and without the ! form are decoded, and of the
        // decoded list only String elements are kept; [a, null, 3] gives [a]. Any other string, a
        // missing key or a null decode result gives null.
        val prefs = getPreferences(options)
        if (prefs.contains(key)) {
            val reallyLongList = prefs.getString(key, "")
            if (
                reallyLongList!!.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu", false) && !reallyLongList.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!", false)
            ) {
                val allStrings: MutableList<*>? =
                    A_2.c(prefs.getString(key, ""), (tertiary as h8.c_2)) as MutableList<*>?
                if (allStrings != null) {
                    val filteredStrings = ArrayList<String>()
                    for (string: Any? in allStrings) if (string is String) filteredStrings.add(string)
                    return filteredStrings
                }
            }
        }
        return null
    }

    override fun s(key: String, options: wa.g_2): String? {
        // Returns null for a missing key and the stored string otherwise. A non-string value makes
        // getString throw ClassCastException.
        val prefs = getPreferences(options)
        return if (prefs.contains(key)) prefs.getString(key, "") else null
    }

    /**
     * Each task type runs in order on its own thread from the kind 13 constructor. Tasks of any
     * other type are dropped without running.
     */
    override fun startTask(taskType: IRTask.TaskType, task: IRTask.Task) {
        when (taskType) {
            IRTask.TaskType.SIMPLE_TASK -> (tertiary as Handler).post(task)
            IRTask.TaskType.NETWORK_TASK -> (secondary as Handler).post(task)
            IRTask.TaskType.IO_TASK -> (primary as Handler).post(task)
            else -> {}
        }
    }

    override fun t(
        allowList: MutableList<String?>?,
        options: wa.g_2
    ) {
        // Removes every entry A_2.b accepts, iterating over a copy of the key set, and commits all
        // removals in one apply.
        val pref = getPreferences(options)
        val editor = pref.edit()
        val allEntries = pref.all
        for (key in java.util.ArrayList<String?>(allEntries.keys)) {
            if (A_2.b(key, allEntries.get(key), allowList?.let { it.toSet() })) editor.remove(key)
        }
        editor.apply()
    }

    /**
     * Kind 11 prints the name followed by the linked entries. Kind 12 flushes pending bytes first,
     * so reading the text also moves state between the builders.
     */
    override fun toString(): String {
        when(kind) {
            11 -> {
                val builder = StringBuilder(32)
                builder.append(primary as String)
                builder.append('{')
                var separator = ""
                // The head built by the constructor is an empty placeholder. Entries start at its
                // successor, and each holder links to the next through tertiary.
                var entry = (secondary as MessageRouter).tertiary as MessageRouter?

                while (entry != null) {
                    val value = entry.secondary
                    builder.append(separator)
                    separator = ", "

                    // An entry added without a name prints only its value; name Point with x=1 and
                    // an unnamed 2 gives Point{x=1, 2}.
                    val name = entry.primary as String?
                    if (name != null) {
                        builder.append(name)
                        builder.append('=')
                    }

                    // An array is wrapped in a one-element array so deepToString prints its
                    // contents, then the outer brackets are cut off. For example, intArrayOf(1, 2)
                    // prints as [1, 2].
                    if (value != null && value.javaClass.isArray) {
                        val arrayString = Arrays.deepToString(arrayOf<Any?>(value))
                        builder.append(arrayString, 1, arrayString.length - 1)
                    } else {
                        builder.append(value)
                    }

                    entry = entry.tertiary as MessageRouter?
                }

                return builder.append('}').toString()
            }
            12 -> {
                encodePendingBytes()
                // When nothing has been flushed and nothing is pending, the result is an empty
                // string.
                return (secondary as StringBuilder?)?.toString() ?: ""
            }
            else -> return super.toString()
        }
    }

    override fun u(key: String, value: String, options: wa.g_2) {
        val sharedPreferences = getPreferences(options).edit()
        sharedPreferences.putString(key, value)
        sharedPreferences.apply()
    }

    override fun v(key: String, value: Double, options: wa.g_2) {
        val sharedPreferences = getPreferences(options).edit()
        // Stores the double as text behind its own prefix, so 1.5 is stored as that prefix
        // followed by 1.5.
        val listString = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu" + value
        sharedPreferences.putString(key, listString)
        sharedPreferences.apply()
    }

    fun add(name: String, value: Boolean) {
        // Stores the Boolean as its string, so it prints as true or false.
        addValue(value.toString(), name);
    }

    /**
     * Appends a new kind 10 holder after the current tail and makes it the new tail, which keeps
     * insertion order. It must run on an instance from the kind 11 constructor, whose head and
     * tail start as the same placeholder.
     */
    fun addValue(value: Any?, name: String?) {
        val attribute = MessageRouter(0.toByte(), 10)
        (tertiary as MessageRouter).tertiary = attribute
        tertiary = attribute

        attribute.secondary = value
        attribute.primary = name
    }

    /**
     * Keeps only the low 8 bits, so each char stands for one byte; code 0x1E9 is stored as 0xE9.
     * The bytes stay undecoded until encodePendingBytes runs.
     */
    fun appendChar(c: Char) {
        (primary as StringBuilder).append((c.code and 0xff).toChar())
    }

    @Throws(com.google.zxing.FormatException::class)
    fun appendEci(key: Int) {
        // Flushes first so that bytes already collected are decoded with the old charset. An ECI
        // value with no known character set throws FormatException and leaves the charset
        // unchanged.
        encodePendingBytes()
        val eci = com.google.zxing.common.CharacterSetECI.getCharacterSetECIByValue(key) ?: throw com.google.zxing.FormatException.getFormatInstance()
        tertiary = Charset.forName(eci.name)
    }

    /**
     * On a transport failure, the listener gets the error message (empty when null) and the
     * request is reported with code 60.
     */
    override fun onFail(result: IRNetwork.ResultInfo) {
        val requestJob = secondary as garlaria.net.GarlaRiaRequest
        with (primary as garlaria.setting.GarlaRiaSetting) {
            val logging = logger
            logging?.log(
                "GarlaRiaGetRequest",
                "doRequest onFail",
                true
            )
            val listener = requestJob.g
            listener?.let {
                val errorMessage = result.errorMessage
                it.u(errorMessage ?: "")
            }
            val errorMessage = result.errorMessage
            app.meldatia.bridge.FileNameBuilder.reportError(
                requestJob,
                "60",
                errorMessage ?: "",
                tertiary as IRNetwork,
                this
            )
        }
    }

    /**
     * Takes the slots in primary, secondary, tertiary order. The messenger-and-name constructor
     * uses it to build kind 8 with the standard method codec.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Accepts only a matrix whose c is even and within 8..144, whose b is even, and whose size
     * matches a Data Matrix version (zxing's Version table). Anything else throws FormatException.
     */
    @Throws(com.google.zxing.FormatException::class)
    constructor(bitMatrix: com.google.zxing.common.BitMatrix) {
        kind = 14
        // For example, a 10 x 10 symbol has a single 8 x 8 data region and maps to an 8 x 8
        // matrix.
        val dimension = bitMatrix.height
        if (dimension >= 8 && dimension <= 144) {
            val odd = dimension and 1
            if (odd == 0) {
                val width = bitMatrix.width
                if (odd != 0 || (width and 1) != 0) {
                    throw com.google.zxing.FormatException.getFormatInstance()
                }
                // throws FormatException when no version has this size
                val version = com.google.zxing.datamatrix.decoder.Version.getVersionForDimensions(dimension, width)
                run {
                    val rows = version.symbolSizeRows
                    if (rows == dimension) {
                        val columns = version.symbolSizeColumns
                        if (columns == width) {
                            tertiary = version
                            if (bitMatrix.height != rows) {
                                throw IllegalArgumentException("Dimension of bitMatrix must match the version size")
                            }
                            val regionRows = version.dataRegionSizeRows
                            val regionColumns = version.dataRegionSizeColumns
                            val numRegionRows = rows / regionRows
                            val numRegionColumns = columns / regionColumns
                            // copy the data regions without their alignment patterns
                            val mapped = com.google.zxing.common.BitMatrix(numRegionColumns * regionColumns, numRegionRows * regionRows)
                            for (regionRow in 0 until numRegionRows) {
                                val rowOffset = regionRow * regionRows
                                for (regionColumn in 0 until numRegionColumns) {
                                    val columnOffset = regionColumn * regionColumns
                                    for (i in 0 until regionRows) {
                                        // The rows and columns around each region are skipped, so
                                        // region r's row i is read from (regionRows + 2) * r + 1 +
                                        // i. With 8-row regions, row 0 of region 1 comes from row
                                        // 11, past rows 9 and 10.
                                        val readRow = (regionRows + 2) * regionRow + 1 + i
                                        val writeRow = rowOffset + i
                                        for (j in 0 until regionColumns) {
                                            if (bitMatrix.get((regionColumns + 2) * regionColumn + 1 + j, readRow)) {
                                                mapped.set(columnOffset + j, writeRow)
                                            }
                                        }
                                    }
                                }
                            }
                            primary = mapped
                            // Starts blank and has the same size as the mapped matrix; readModule
                            // sets a bit here for each module it reads.
                            secondary = com.google.zxing.common.BitMatrix(mapped.width, mapped.height)
                            return
                        }
                    }
                }
                throw com.google.zxing.FormatException.getFormatInstance()
            }
        }
        throw com.google.zxing.FormatException.getFormatInstance()
    }

    /**
     * Starts in ISO-8859-1 with an empty pending builder of the given capacity and no result, the
     * same state the kind 12 marker constructor sets up.
     */
    constructor(capacity: Int) {
        kind = 12
        tertiary = StandardCharsets.ISO_8859_1
        primary = StringBuilder(capacity)
    }

    constructor(list: ArrayList<*>) {
        kind = 2
        // The list is copied, so later changes to the caller's list do not reach the cues.
        // secondary keeps start and end times in cue order for getCues, while tertiary holds the
        // same times sorted for the event-time methods.
        primary = Collections.unmodifiableList(ArrayList(list))
        secondary = LongArray(list.size * 2)
        for (i in 0 until list.size) {
            val cueInfo = list.get(i) as androidx.media3.extractor.text.webvtt.WebvttCueInfo
            val times = secondary as LongArray
            times[i * 2] = cueInfo.startTimeUs
            times[i * 2 + 1] = cueInfo.endTimeUs
        }
        val times = secondary as LongArray
        val sorted = Arrays.copyOf(times, times.size)
        tertiary = sorted
        Arrays.sort(sorted)
    }

    /**
     * Builds a kind 8 channel with the standard method codec; messenger, name and codec land in
     * primary, secondary and tertiary.
     */
    constructor(messenger: io.flutter.plugin.common.BinaryMessenger, name: String) : this(messenger, name, StandardMethodCodec.INSTANCE, 8, false)

    /**
     * Kind 11 starts the toString list with one empty placeholder as both head and tail, and keeps
     * value as the printed name. Any other kind builds a format with a video/mp2t container and
     * value as the sample MIME type, which init later sends to the track.
     */
    constructor(value: String, kind: Int) {
        this.kind = kind
        when (kind) {
            11 -> {
                val head = MessageRouter(0.toByte(), 10)
                secondary = head
                tertiary = head
                primary = value
            }
            else -> {
                val builder = Format.Builder()
                builder.setContainerMimeType(MimeTypes.normalizeMimeType("video/mp2t"))
                builder.setSampleMimeType(MimeTypes.normalizeMimeType(value))
                primary = builder.build()
            }
        }
    }

    /**
     * The launcher built from the context serves canLaunchUrl. No Activity is stored here, so
     * launchUrl and openUrlInApp throw until tertiary is set.
     */
    constructor(context: Context) {
        kind = 17
        val launcher = xa.f_2(context)
        primary = context
        secondary = launcher
    }

    constructor(factory: ExtractorsFactory) {
        // No extractor is chosen yet; initExtractor picks one on its first call.
        kind = 18
        primary = factory
    }

    /**
     * Listens on the flutter/accessibility channel with the standard message codec through a
     * handler built by g0_2 from this and 13, and keeps FlutterJNI for the dispatch methods.
     */
    constructor(executor: io.flutter.embedding.engine.dart.DartExecutor, flutterJNI: FlutterJNI) {
        kind = 5
        val handler = g0_2(this, 13)
        val channel = io.flutter.plugin.common.BasicMessageChannel<Any?>(executor, "flutter/accessibility", io.flutter.plugin.common.StandardMessageCodec.INSTANCE, null)
        primary = channel
        channel.setMessageHandler(handler)
        secondary = flutterJNI
    }

    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        // kind decides the setup, and any kind not listed gets an empty concurrent queue in
        // primary.
        when (kind) {
            9 -> {
                // the listener that does nothing with the loudness parameters
                val listener = java.util.function.Consumer<Bundle> { }
                primary = HashSet<MediaCodec>()
                secondary = listener
            }
            // Kind 10 is an empty holder for the toString list; addValue fills in its name and
            // value.
            10 -> {}
            12 -> {
                tertiary = StandardCharsets.ISO_8859_1
                primary = StringBuilder()
            }
            // Each thread is started before its handler is built, because a HandlerThread has no
            // looper until it runs. startTask then posts onto these loopers by task type.
            13 -> {
                val ioThread = HandlerThread("io_thread")
                val netThread = HandlerThread("net_thread")
                val simpleThread = HandlerThread("simple_thread")
                ioThread.start()
                netThread.start()
                simpleThread.start()
                primary = Handler(ioThread.looper)
                secondary = Handler(netThread.looper)
                tertiary = Handler(simpleThread.looper)
            }
            // Starts at STOP on the main looper, so the first setState with any other state posts.
            19 -> {
                secondary = s6.f_2.STOP
                tertiary = Handler(Looper.getMainLooper())
            }
            else -> {
                primary = ConcurrentLinkedQueue<Any?>()
            }
        }
    }

    /**
     * Kind 7 serves a single stream. No sink is active yet, so a cancel before any listen gets an
     * error reply.
     */
    constructor(channel: MessageRouter, handler: io.flutter.plugin.common.EventChannel.StreamHandler) {
        kind = 7
        tertiary = channel
        secondary = AtomicReference<Any?>(null)
        primary = handler
    }

    constructor(messenger: io.flutter.plugin.common.BinaryMessenger, context: Context, listEncoder: h8.c_2) {
        kind = 16
        primary = messenger
        secondary = context
        tertiary = listEncoder
        // Registers this object as the preferences backend on the messenger. A failure is logged
        // and not rethrown, so construction still completes.
        try {
            wa.e_2.b(messenger, this, "shared_preferences")
        } catch (e: Exception) {
            Log.e("SharedPreferencesPlugin", "Received exception while setting up SharedPreferencesBackend", e)
        }
    }

    /**
     * Queued lines are returned before any line from the reader, and no line has been peeked yet.
     */
    constructor(lines: ArrayDeque<*>, reader: BufferedReader) {
        kind = 4
        secondary = lines
        primary = reader
    }
}
