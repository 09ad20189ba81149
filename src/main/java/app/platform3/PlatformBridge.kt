/*
 * A single class serves many unrelated roles. Each constructor sets an integer kind and fills some
 * of three untyped slots, primary, secondary and tertiary, with what one role needs. The roles
 * include RSA key wrapping for secure storage, Flutter key event dispatch, a private text
 * clipboard, an audio player registry, camera output-size selection, styled-attribute lookup and a
 * linked list. Methods read the slots back by casting them to the types their role stored, so a
 * method works only on an instance built by the matching constructor; any other instance fails
 * with ClassCastException. onSuccess and onError branch on kind to choose between storage setup,
 * cipher completion and biometric key relocation. The companion holds a lazily built shared loader
 * instance and the stateless size-filtering and aspect-ratio helpers that collectSupportedSizes
 * uses.
 */
package app.platform3

import app.platform2.ErrorReporter as MigrationCallback
import assets.AssetState
import audio.AudioPlayer
import audioprocessing.AudioFormat
import audioprocessing.AudioProcessor
import audioprocessing.SpeedProcessor
import audiosink.AudioTrackWrapper
import audiosink.SilenceSkipper
import audiosink.StreamEventCallback
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.media.MediaCodec
import android.net.Uri
import android.os.Handler
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.InputType
import android.text.Selection
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.util.Rational
import android.util.Size
import android.util.SparseArray
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.M_2
import androidx.core.content.FileProvider
import androidx.core.util.Pools
import androidx.recyclerview.widget.N_2
import androidx.recyclerview.widget.RecyclerView
import biometric.RelocationRequest
import bits.BitBucket
import bytes.ByteSequence
import cacheentries.CachedFile
import cacheerrors.CacheWriteException
import camera.CameraInfoInternal
import camera.CameraInternal
import camera.ImageOutputConfig
import camera.UseCaseConfig
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.JSONMessageCodec as JsonMessageCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import clipboard.ClipResult
import com.tencent.callenia.app.ClipAgeComparator
import common.Utils
import datasources.StreamSource
import decoding.OutputListener
import diskcache.DiskCache
import dispatch.HandlerExecutor
import engine.FlutterLoaderState
import executors.CameraExecutors
import failures.IncompleteWriteException
import fetch.FetchResponse
import fontcallbacks.FontCallback
import fonts.FontLoader
import futures.Completer
import futures.FutureResolver
import futureutils.CallbackListener
import com.google.common.util.concurrent.Futures
import android.os.Handler as MessageHandler
import holders.ValueHolder
import io.flutter.embedding.engine.FlutterJNI
import keyboard.FlutterViewHost
import keyboard.KeyEmbedderResponder
import keyboard.KeyResponder
import keyboard.KeyboardViewDelegate
import keyboard.PendingKeyEvent
import keycallbacks.KeyResponseCallback
import linked.LinkedNode
import mediacodec.CodecAdapter
import mediautil.Handlers
import io.flutter.plugin.common.BasicMessageChannel
import periods.PeriodKey
import player.DeviceIdListener
import player.PlayerImpl
import player.SourceEntry
import player.SourceRegistry
import pooling.ItemFactory
import prefixes.OutputPrefixes
import processing.SurfaceEdge
import processing.SurfaceOutputFunction
import processing.SurfaceProcessor
import processingconfig.OutConfig
import ratios.AreaComparator
import ratios.AspectRatioDistanceComparator
import app.camera.AspectRatios
import io.flutter.plugin.common.MethodChannel.Result as ReplyResult
import resolution.ResolutionDefaults
import securestorage.ResultCallback
import securestorage.SecureStorage
import securestorage.StorageCallback
import securestorage.StorageOptions
import selection.ResolutionSelector
import selection.ResolutionStrategy
import shared.ComponentFactory
import sizes.SizeUtil
import sources.SourceHolder
import streams.CountingOutputStream
import surfaces.InputSurfaceInfo
import themes.ResourceCompat
import threading.ThreadChecks
import threads.NamedThreadFactory
import writing.WriteSpec
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.AlgorithmParameterSpec
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.security.auth.x500.X500Principal
import kotlin.math.max
import kotlin.math.min

class PlatformBridge : FutureResolver, com.it_nomads.fluttersecurestorage.ciphers.b_2, MethodCallHandler,
    ResultCallback<Void?> {
    /**
     * Role selector, fixed at construction. onSuccess, onError and toString branch on it, and the
     * meaning of each slot depends on it.
     */
    val kind: Int
    /**
     * Untyped slots whose contents depend on kind. For example, kind 12 keeps the key alias in
     * primary, kind 9 a SparseArray and kind 23 the Context.
     */
    var primary: Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null

    /**
     * Leaves all three slots null. createDefault uses this with kind 10 and assigns the slots
     * afterwards.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * The first argument lands in tertiary, not primary. onSuccess builds a kind-28 instance with
     * (storage, legacyPreferences, callback, 28), and the kind-28 branch reads it back as storage
     * in tertiary, preferences in primary and callback in secondary.
     */
    constructor(tertiary: Any?, primary: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.tertiary = tertiary
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Stores the arguments in slot order. flag only tells this overload apart from the one above
     * and is not kept.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Kind 2 keeps the codec and listener, plus a MediaCodec.BufferInfo in tertiary that can be
     * reused across buffers.
     */
    constructor(codec: CodecAdapter, listener: OutputListener) {
        kind = 2
        primary = codec
        secondary = listener
        tertiary = MediaCodec.BufferInfo()
    }

    /**
     * Kind 23 is a registry of audio players keyed by the id sent over the method channel.
     * onMethodCall and clearPlayers both work on the map in tertiary, while the context and
     * messenger are handed to each new player.
     */
    constructor(context: Context, messenger: BinaryMessenger) {
        kind = 23
        tertiary = HashMap<String?, AudioPlayer>()
        primary = context
        secondary = messenger
    }

    constructor() {
        kind = 9
        primary = SparseArray<Any>()
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class
    )
    /**
     * Kind 12 holds the RSA key for secure storage. The alias is read only after secondary and
     * tertiary are set, because keyAlias reads the Context and StorageOptions from them. An entry
     * under the alias that is not a private key is deleted and regenerated. A missing key or a
     * missing certificate also triggers generation, because a() needs the certificate's public key
     * and e() needs the private key.
     */
    constructor(context: Context, options: StorageOptions) {
        kind = 12
        secondary = context
        tertiary = options
        val alias = keyAlias
        primary = alias
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The Android keystore must be loaded, with a null parameter, before any lookup on it.
        keyStore.load(null)
        val key = keyStore.getKey(alias, null)
        if (key != null && key !is PrivateKey) {
            Log.w(
                "RSACipher18",
                "Alias $alias holds a ${key.javaClass.simpleName}, not a PrivateKey, replacing it with a fresh RSA key pair"
            )
            keyStore.deleteEntry(alias)
            generateRsaKeyPair(context)
        } else {
            val certificate = keyStore.getCertificate(alias)
            if (key == null || certificate == null) {
                generateRsaKeyPair(context)
            }
        }
    }

    /**
     * Kind 7 keeps the helper whose field c getChildViewAt and childCount2 read as a RecyclerView,
     * a BitBucket of size 3, and a list whose size toString reports.
     */
    constructor(helper: androidx.appcompat.widget.g0_2) {
        kind = 7
        primary = helper
        secondary = BitBucket(3)
        tertiary = ArrayList<Any?>()
    }

    /**
     * Kind 15: secondary is a plain lock object that removeLastItem synchronises on while it
     * touches the deque in primary. tertiary keeps the factory.
     */
    constructor(factory: ItemFactory) {
        kind = 15
        secondary = Any()
        primary = ArrayDeque<Any>(3)
        tertiary = factory
    }

    /**
     * Kind 26 stores an AssetState and the context. Every other kind gets the clipboard layout:
     * context in primary, the clipboard-text directory under filesDir in secondary, and the
     * FileProvider authority packageName + .textclipboard in tertiary. writeClipboardText,
     * deleteOldClips and readContentUri depend on that layout.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            26 -> {
                secondary = AssetState()
                tertiary = context
            }

            else -> {
                primary = context
                secondary = File(context.filesDir, "clipboard-text")
                tertiary = context.packageName + ".textclipboard"
            }
        }
    }

    /**
     * Kind 5 wraps a TypedArray for the attribute getters below. The TypedArray stays open until
     * recycleTypedArray is called.
     */
    constructor(context: Context, typedArray: TypedArray) {
        kind = 5
        primary = context
        secondary = typedArray
    }

    /**
     * Kind 4 keeps the context and LocationManager, with a new M_2 in tertiary.
     */
    constructor(context: Context, locationManager: LocationManager) {
        kind = 4
        tertiary = M_2()
        primary = context
        secondary = locationManager
    }

    /**
     * Kind 6 keeps a pool that holds at most 30 released items for releaseAll, plus two lists.
     * advanceIndex reads the list in tertiary.
     */
    constructor(callback: androidx.recyclerview.widget.m_2) {
        kind = 6
        primary = Pools.SimplePool<androidx.recyclerview.widget.a_2>(30)
        secondary = ArrayList<Any?>()
        tertiary = ArrayList<Any?>()
        androidx.recyclerview.widget.m_2(this)
    }

    /**
     * Kind 3 collects camera output sizes. secondary becomes the full field-of-view ratio: the
     * given size's width over height, otherwise the largest format-256 resolution by area,
     * otherwise null when the camera reports none. For example, a largest size of 4000x3000 gives
     * a ratio whose numerator is at least its denominator, which collectSupportedSizes treats as
     * landscape.
     */
    constructor(cameraInfo: CameraInfoInternal, size: Size?) {
        kind = 3
        primary = cameraInfo
        cameraInfo.getCameraId()
        cameraInfo.getSensorRotation()
        val rational: Rational?
        if (size != null) {
            rational = Rational(size.width, size.height)
        } else {
            val list = cameraInfo.supportedResolutions(256)
            if (list.isEmpty()) {
                rational = null
            } else {
                val largest = Collections.max(list, AreaComparator(false))
                rational = Rational(largest.width, largest.height)
            }
        }
        secondary = rational
        tertiary = ResolutionDefaults(cameraInfo, rational)
    }

    /**
     * Kind 16 belongs to a surface processor node. linkOutputEdge reads the camera from secondary,
     * and primary keeps the processor.
     */
    constructor(camera: CameraInternal, processor: SurfaceProcessor) {
        kind = 16
        secondary = camera
        primary = processor
    }

    /**
     * Kind 17 is the keyboard manager. Events go to two responders in order: the embedder
     * responder, then one on the flutter/keyevent JSON channel. secondary collects events this
     * manager re-dispatches to the view tree, so handleKeyEvent can spot them when they come back
     * and pass them on.
     */
    constructor(delegate: KeyboardViewDelegate) {
        kind = 17
        secondary = HashSet<KeyEvent>()
        tertiary = delegate
        val host = delegate as FlutterViewHost
        val binaryMessenger = host.getBinaryMessenger()
        val embedderResponder = KeyEmbedderResponder(binaryMessenger)
        val channelMessenger = host.getBinaryMessenger()
        val channelHolder = ValueHolder()
        channelHolder.value = BasicMessageChannel(channelMessenger, "flutter/keyevent", JsonMessageCodec.INSTANCE, null)
        primary = arrayOf<KeyResponder>(embedderResponder, N_2(channelHolder))
        // Sets this manager as field c of a j_2 built on the same messenger. That j_2 is not kept
        // here.
        androidx.recyclerview.widget.j_2(host.getBinaryMessenger()).c = this
    }

    /**
     * Kind 22 builds an audio processor chain. The array holds the caller's processors followed by
     * a silence skipper and a speed processor. With two given processors the array has four slots,
     * and indices 2 and 3 hold the skipper and the speed stage. The speed stage starts at speed
     * and pitch 1.0 with unset formats and empty buffers. secondary and tertiary keep direct
     * references to the two added stages.
     */
    constructor(processors: Array<AudioProcessor>) {
        kind = 22
        val silenceSkipper = SilenceSkipper()
        val speedProcessor = SpeedProcessor()
        speedProcessor.speed = 1.0f
        speedProcessor.pitch = 1.0f
        val notSet = AudioFormat.NOT_SET
        speedProcessor.pendingInputFormat = notSet
        speedProcessor.pendingOutputFormat = notSet
        speedProcessor.inputFormat = notSet
        speedProcessor.outputFormat = notSet
        speedProcessor.buffer = AudioProcessor.EMPTY_BUFFER
        speedProcessor.outputBuffer = speedProcessor.buffer
        speedProcessor.pendingOutputSampleRate = -1
        val allProcessors = arrayOfNulls<AudioProcessor>(processors.size + 2)
        primary = allProcessors
        System.arraycopy(processors, 0, allProcessors, 0, processors.size)
        secondary = silenceSkipper
        tertiary = speedProcessor
        allProcessors[processors.size] = silenceSkipper
        allProcessors[processors.size + 1] = speedProcessor
    }

    /**
     * Kind 21 receives stream events from the wrapped track. They are delivered through an
     * executor built on a handler created here, and the callback is kept in secondary.
     */
    constructor(track: AudioTrackWrapper) {
        kind = 21
        tertiary = track
        val handler = Handlers.createHandler(null) as Handler
        primary = handler
        val callback = StreamEventCallback(this)
        secondary = callback
        track.audioTrack.registerStreamEventCallback(HandlerExecutor(handler, 2), callback)
    }

    /**
     * Kind 18 maps period keys to source holders. removeEntry takes mappings out again and lowers
     * the pending count of the matching registry entry.
     */
    constructor(registry: SourceRegistry, holder: SourceHolder) {
        kind = 18
        tertiary = registry
        primary = HashMap<PeriodKey, SourceHolder>()
        secondary = holder
    }

    /**
     * Kind 19 holds the context only through a WeakReference, so this listener does not keep it
     * reachable. It is registered for device id changes with an executor on the player's playback
     * looper.
     */
    constructor(player: PlayerImpl, context: Context) {
        kind = 19
        tertiary = player
        primary = WeakReference(context)
        val listener = DeviceIdListener(this)
        secondary = listener
        val handlerWrapper = player.clock.createHandler(player.playbackLooper, null)
        context.registerDeviceIdChangeListener(HandlerExecutor(handlerWrapper, 1), listener)
    }

    /**
     * Returns false only for an event this manager re-dispatched itself; that event is found in
     * the set, removed, and left to the view tree. Every other event goes to each responder with a
     * fresh callback, and all callbacks share one PendingKeyEvent. The event is reported handled
     * at once, and the responders answer later through their callbacks. With no responders the
     * event goes straight to sendKeyToTextInput.
     */
    fun handleKeyEvent(event: KeyEvent): Boolean {
        val asyncKeyDispatcher = primary as Array<KeyResponder>
        val redispatchedEvents = secondary as HashSet<KeyEvent>
        // remove both tests for the marker and clears it, so a later dispatch of the same event is
        // no longer treated as a re-dispatch.
        if (redispatchedEvents.remove(event)) {
            return false
        }
        if (asyncKeyDispatcher.isNotEmpty()) {
            val responses = PendingKeyEvent(this, event)
            for (baseHandler in asyncKeyDispatcher) {
                val callback = KeyResponseCallback()
                callback.response = responses
                callback.handled = false
                baseHandler.handleEvent(event, callback)
            }
            return true
        }
        sendKeyToTextInput(event)
        return true
    }

    /**
     * Describes the RSA pair used to wrap AES keys. It allows encrypt and decrypt, uses ECB with
     * PKCS#1 padding to match createRsaCipher, and carries a self-signed certificate with subject
     * CN=<alias> and serial number 1, valid from start to end.
     */
    fun buildKeyGenSpec(start: Calendar, end: Calendar): KeyGenParameterSpec {
        val alias = primary as String
        return KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT
        )
            .setCertificateSubject(X500Principal("CN=$alias"))
            .setDigests(KeyProperties.DIGEST_SHA256)
            .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
            .setCertificateSerialNumber(BigInteger.valueOf(1))
            .setCertificateNotBefore(start.time)
            .setCertificateNotAfter(end.time)
            .build()
    }

    /**
     * Cancels pending messages whose what value is 17 on the handler in tertiary. Other queued
     * messages stay.
     */
    fun cancelScheduledMessage() {
        val handler = tertiary as MessageHandler
        handler.removeMessages(17)
    }

    /**
     * Fallback for a key the responders did not claim. With a c_2 input connection: arrow keys
     * move the cursor, with shift extending the selection; Enter in a single-line field performs
     * the field's editor action; other keys that produce a character replace the selection. Any
     * other connection gets the raw event through sendKeyEvent. Whatever is not consumed is marked
     * and dispatched to the root view, and handleKeyEvent returns false when it comes back.
     */
    fun sendKeyToTextInput(event: KeyEvent) {
        val redispatchedEvents = secondary as HashSet<KeyEvent>
        val embeddingEditing = tertiary as KeyboardViewDelegate?
        var consumed = false
        if (embeddingEditing != null) {
            val editable = (embeddingEditing as FlutterViewHost).textInputPlugin
            // Acts only when the target is accepting text and a connection exists. Otherwise
            // consumed stays false and the event falls to the re-dispatch below.
            if (editable.b.isAcceptingText && editable.j != null) {
                if (editable.j is io.flutter.plugin.editing.c_2) {
                    val inputConnection = editable.j as io.flutter.plugin.editing.c_2
                    val editingText: SpannableStringBuilder = inputConnection.d
                    // Only key-down actions are interpreted. Key-up and repeat-multiple events
                    // from a c_2 connection reach the re-dispatch unconsumed.
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            consumed = inputConnection.d(true, event.isShiftPressed)
                        } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            consumed = inputConnection.d(false, event.isShiftPressed)
                        } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            consumed = inputConnection.e(true, event.isShiftPressed)
                        } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            consumed = inputConnection.e(false, event.isShiftPressed)
                        } else if (
                            (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                            && (inputConnection.e.inputType and
                                InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0
                        ) {
                            // Enter is turned into an editor action only for single-line fields;
                            // multi-line fields fall to the character branch instead.
                            // IME_MASK_ACTION strips the flag bits from imeOptions and keeps just
                            // the action id.
                            inputConnection.performEditorAction(
                                inputConnection.e.imeOptions and
                                        EditorInfo.IME_MASK_ACTION
                            )
                            consumed = true
                        } else {
                            // Parse unicode characters (c.f., KeyEvent#getUnicodeChar)
                            val selStart: Int = Selection.getSelectionStart(editingText)
                            val selEnd: Int = Selection.getSelectionEnd(editingText)
                            val unicodeChar: Int = event.unicodeChar
                            // A negative start or end means there is no selection. A unicodeChar
                            // of 0 means the key produces no character, such as a lone modifier,
                            // and the key is left unconsumed.
                            if (selStart >= 0 && selEnd >= 0 && unicodeChar != 0) {
                                // Example: a selection made backwards from 5 to 2 gives min 2 and
                                // max 5. Characters 2 to 4 are deleted, the new character is
                                // inserted at 2, and the cursor is collapsed to 3.
                                val min = min(selStart, selEnd)
                                val max = max(selStart, selEnd)
                                // The batch edit wraps the delete, insert and selection change, so
                                // the connection reports them as one change when endBatchEdit
                                // runs.
                                inputConnection.beginBatchEdit()
                                if (min != max) {
                                    editingText.delete(min, max)
                                }
                                editingText.insert(min, unicodeChar.toChar().toString())
                                inputConnection.setSelection(min + 1, min + 1)
                                inputConnection.endBatchEdit()
                                consumed = true
                            }
                        }
                    }
                } else {
                    consumed = editable.j.sendKeyEvent(event)
                }
            }

            if (!consumed) {
                // The event is marked before dispatch, so that if the view tree routes it back
                // into handleKeyEvent it is removed and returned false instead of being handled
                // again.
                redispatchedEvents.add(event)
                (embeddingEditing as FlutterViewHost).getRootView().dispatchKeyEvent(event)
                // Should not receive the event because it should be handled in
                // the framework or the engine.
                if (redispatchedEvents.remove(event)) {
                    // Reaching this point means the marker was still in the set, so handleKeyEvent
                    // never received the re-dispatched event. The remove call above has already
                    // cleared the stale marker.
                    Log.w(
                        "KeyboardManager",
                        "A redispatched key event was consumed before reaching KeyboardManager"
                    )
                }
            }
        }
    }

    /**
     * Writes the text to a new, uniquely named clip-*.txt file in the private clipboard directory
     * and wraps the file's FileProvider content URI in ClipData. The file has to stay on disk
     * while the clip may still be read through readContentUri; deleteOldClips accepts such a file
     * as the one to keep. If anything fails after the file is created, the file is deleted and the
     * same exception is rethrown.
     */
    @Throws(IOException::class)
    fun writeClipboardText(text: String): ClipResult {
        val context = primary as Context
        val dir = secondary as File
        // isDirectory is checked first because mkdirs returns false when the directory already
        // exists.
        if (!dir.isDirectory && !dir.mkdirs()) {
            throw IllegalStateException("Cannot create clipboard directory")
        }

        val file = File.createTempFile("clip-", ".txt", dir)
        try {
            file.writeText(text, Charsets.UTF_8)
            // getUriForFile throws IllegalArgumentException when no provider under this authority
            // covers the file. That exception is caught below, so the temp file is removed.
            val uri = FileProvider.getUriForFile(context, tertiary as String, file)
            val clip = ClipData.newUri(context.contentResolver, "DeskMate", uri)
            return ClipResult(file, clip)
        } catch (error: Exception) {
            file.delete()
            throw error
        }
    }

    @Synchronized
    fun unlinkNode(node: LinkedNode) {
        val next = node.left
        val previous = node.right
        if (next != null) {
            next.right = previous
        }
        if (previous != null) {
            previous.left = next
        }
        node.left = null
        node.right = null
        if (node === secondary) {
            secondary = previous
        }
        if (node === tertiary) {
            tertiary = next
        }
    }

    /** Clips in the private clipboard directory — deletes only files we created.  */
    fun deleteOldClips(published: File) {
        // A null listFiles result (missing or unreadable directory) ends the call with nothing
        // deleted. Only names starting with clip- and ending in txt are considered, which matches
        // writeClipboardText, and the published file is always spared. The rest are ordered by
        // ClipAgeComparator and the first seven in that order are kept. With ten matching old
        // clips, three are deleted. The boolean from delete is ignored.
        val files = (secondary as File).listFiles() ?: return
        files.filter {
            it != published &&
                    it.name.startsWith("clip-") &&
                    it.extension == "txt"
        }
            .sortedWith(ClipAgeComparator())
            .drop(7)
            .forEach { it.delete() }
    }

    /**
     * Reads text only from content URIs served under this app's own clipboard authority. Other
     * schemes, other authorities and a null uri return null. The descriptor is opened as
     * text/plain; use closes both it and the reader, and a null descriptor also gives null.
     */
    @Throws(IOException::class)
    fun readContentUri(uri: Uri?): String? {
        if (uri?.scheme != ContentResolver.SCHEME_CONTENT ||
            uri.authority != tertiary as String
        ) {
            return null
        }
        val context = primary as Context
        return context.contentResolver
            .openTypedAssetFileDescriptor(uri, "text/plain", null)
            ?.use { descriptor ->
                descriptor.createInputStream().bufferedReader().use { it.readText() }
            }
    }

    /**
     * Ends the kind-5 lookups. A TypedArray must not be read after recycle, so getColorStateList,
     * getDrawable, getDrawableIfKnown and getFont must run before this call.
     */
    fun recycleTypedArray() {
        (secondary as TypedArray).recycle()
    }

    /**
     * Releases all objects in the given collection to the pool.
     */
    fun releaseAll(collection: ArrayList<androidx.recyclerview.widget.a_2>) {
        // Returns each item to the pool in primary. SimplePool.release throws
        // IllegalStateException for an instance already in the pool and drops items once 30 are
        // held. The list is cleared afterwards, so released items do not stay reachable through
        // it.
        val e: Iterator<androidx.recyclerview.widget.a_2> = collection.iterator()
        while (e.hasNext()) {
            (primary as Pools.SimplePool<androidx.recyclerview.widget.a_2>).release(
                e.next()
            )
        }
        collection.clear()
    }

    /**
     * Forgets the holder for the period key. If the registry has an entry for that holder, its
     * pending count is decremented while holding that entry's own monitor, so concurrent updates
     * to the same entry do not interleave.
     */
    fun removeEntry(key: PeriodKey) {
        val entry = (primary as HashMap<PeriodKey, SourceHolder>).remove(key)
        val registrar = tertiary as SourceRegistry
        val lock = registrar.sourceEntries.get(entry) as SourceEntry?
        if (lock != null) {
            synchronized(lock) {
                lock.pendingCount--
            }
        }
    }

    /**
     * Locale.setDefault changes the process-wide default that later locale-sensitive formatting on
     * any thread uses. The configuration read from the context in secondary is given the locale
     * and used to build a configuration context, and that returned context is not kept.
     * generateRsaKeyPair calls this twice, to switch to English and then back.
     */
    fun setLocale(locale: Locale) {
        Locale.setDefault(locale)
        val context = secondary as Context
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        context.createConfigurationContext(configuration)
    }

    /**
     * Copies the response body into the file in secondary through a counting stream, then compares
     * the file's length on disk with the number of bytes counted. Any difference throws
     * IncompleteWriteException with both numbers; for example, 1000 counted against 998 on disk
     * reports Expected: 1000, found: 998. The stream is closed in finally before the length is
     * checked, so buffered bytes are on disk first. A response with no source fails at the !! with
     * NullPointerException.
     */
    @Throws(IOException::class)
    fun writeStreamToFile(responseAsPlainStream: FetchResponse) {
        val file = secondary as File
        val output = try {
            FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            throw e
        }
        val bytesRead: Long = try {
            val countingOutput = CountingOutputStream(output)
            // The counter is reset so bytesWritten covers only this copy.
            countingOutput.bytesWritten = 0L
            val contentStream = responseAsPlainStream.source as StreamSource?
            val responseBody = responseAsPlainStream.writeSpec as WriteSpec
            val inputStream = checkNotNull(contentStream!!.openStream())
            responseBody.writer.copy(inputStream, countingOutput)
            countingOutput.flush()
            countingOutput.bytesWritten
        } finally {
            output.close()
        }
        if (file.length() != bytesRead) {
            val length = file.length()
            throw IncompleteWriteException(
                "File was not written completely. Expected: $bytesRead, found: $length"
            )
        }
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        CertificateException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Wraps a symmetric key with the RSA public key from the alias's certificate, giving bytes
     * that can be stored outside the keystore; e() reverses this with the private key. Only the
     * certificate is read here. A missing certificate or public key throws a plain Exception
     * naming the alias.
     */
    override fun a(key: Key): ByteArray {
        val localKeyStore = KeyStore.getInstance("AndroidKeyStore")
        localKeyStore.load(null)
        val alias = primary as String

        // Retrieve the public key for asymmetric encryption
        val cert = localKeyStore.getCertificate(alias)
            ?: throw Exception("No certificate found under alias: $alias")
        val publicKey = cert.publicKey
            ?: throw Exception("No key found under alias: $alias")

        val cipher: Cipher = createRsaCipher()
        // algorithmParams returns null, so both this and e() initialise the cipher without
        // explicit parameters, and the two sides stay consistent.
        cipher.init(Cipher.WRAP_MODE, publicKey, algorithmParams())

        return cipher.wrap(key)
    }

    @Throws(
        IOException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class
    )
    /**
     * Deletes the RSA entry for the alias. Keys wrapped with it by a() can no longer be unwrapped
     * by e() afterwards, and the constructor creates a new pair the next time it runs.
     */
    override fun b() {
        val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        keyStore.deleteEntry(primary as String)
    }

    /**
     * Attaches a runnable to the completer's future, run by the direct executor on whatever thread
     * completes the future; a null future gets no listener. The completer is handed to the
     * scheduled task in tertiary. The returned string is a label for the completer, built from the
     * callable in secondary.
     */
    override fun scheduleTask(task: Completer): Any {
        val runnable = tasks.BridgeRunnable(this, 13)
        val executor = CameraExecutors.directExecutor()
        val future = task.future
        future?.addListener(runnable, executor)
        (tertiary as scheduling.HandlerScheduledTask).completerRef.set(task)
        return "HandlerScheduledFuture-" + (secondary as Callable<*>).toString()
    }

    override fun d(context: Context?): Cipher? {
        return null
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
        NoSuchPaddingException::class
    )
    /**
     * Unwraps bytes produced by a() with the alias's private key, always as an AES secret key. A
     * missing entry, or one that is not a PrivateKey, throws a plain Exception. onSuccess does not
     * trust a successful unwrap alone: it also checks that the result is 16 bytes and can decrypt
     * this instance's data.
     */
    override fun e(bytes: ByteArray): Key {
        val localKeyStore = KeyStore.getInstance("AndroidKeyStore")
        localKeyStore.load(null)
        val key = primary as String
        // Retrieve the private key for asymmetric decryption
        val privateKey = localKeyStore.getKey(key, null)
            ?: throw Exception("No key found under alias: $key")

        if (privateKey !is PrivateKey) {
            throw Exception("Not an instance of a PrivateKey")
        }

        val cipher: Cipher = createRsaCipher()
        cipher.init(Cipher.UNWRAP_MODE, privateKey, algorithmParams())

        return cipher.unwrap(bytes, "AES", Cipher.SECRET_KEY)
    }

    /**
     * Builds a MAC key from the parameters in primary, the key material in secondary and the
     * optional id in tertiary. The key must be exactly as long as the parameters state; for
     * example, parameters for 32 bytes with 16 bytes of material throw Key size mismatch. An id
     * must be present exactly when the parameters require one. The output prefix depends on the
     * variant: empty for NO_PREFIX, the legacy prefix for LEGACY and CRUNCHY, the Tink prefix for
     * TINK, and an IllegalStateException for any other variant.
     */
    @Throws(GeneralSecurityException::class)
    fun build2(): MacKey {
        val parameters = primary as MacParameters?
        if (parameters != null) {
            val keyMaterial = secondary as ValueHolder?
            if (keyMaterial != null) {
                if (parameters.keySizeBytes != (keyMaterial.value as ByteSequence).array.size) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                if (parameters.hasIdRequirement()) {
                    if (tertiary as Int? == null) {
                        throw GeneralSecurityException(
                            "Cannot create key without ID requirement with parameters with ID requirement"
                        )
                    }
                }
                if (!(primary as MacParameters).hasIdRequirement()) {
                    if (tertiary as Int? != null) {
                        throw GeneralSecurityException(
                            "Cannot create key with ID requirement with parameters without ID requirement"
                        )
                    }
                }

                val variant = (primary as MacParameters).variant
                val outputPrefix: ByteSequence
                if (variant === MacVariant.NO_PREFIX) {
                    outputPrefix = OutputPrefixes.EMPTY
                } else if (variant === MacVariant.LEGACY || variant === MacVariant.CRUNCHY) {
                    outputPrefix = OutputPrefixes.legacyPrefix(tertiary as Int)
                } else if (variant === MacVariant.TINK) {
                    outputPrefix = OutputPrefixes.tinkPrefix(tertiary as Int)
                } else {
                    throw IllegalStateException(
                        "Unknown HmacParameters.Variant: " + (primary as MacParameters).variant
                    )
                }

                return MacKey(
                    (primary as MacParameters),
                    (secondary as ValueHolder),
                    outputPrefix,
                    tertiary as Int?
                )
            }
        }
        throw GeneralSecurityException(
            "Cannot build without parameters and/or key material"
        )
    }

    /**
     * Rebuilds a message from pre-split pieces. textChunks must hold one more element than
     * formatArgs: chunk i comes before placeholder i, and the last chunk is appended after the
     * loop. Location is inserted as is; sizes and time go through their own format string under
     * Locale.US, so digits are not localised. Unknown codes insert nothing. Example: chunks ["Used
     * ", " on wifi"], args [SF_WIFI_SIZE], formats ["%d"] and wifiSize 12 give "Used 12 on wifi".
     */
    fun formatMessage(timeString: Int, locationString: String?, wifiSize: Long, mobileSize: Long): String {
        val textChunks = primary as ArrayList<String>
        val formatStrings = tertiary as ArrayList<String>
        val formatArgs = secondary as ArrayList<Int>
        val result = StringBuilder()
        for (i in formatArgs.indices) {
            result.append(textChunks[i])
            when (formatArgs[i]) {
                SF_LOCATION -> result.append(locationString)
                SF_WIFI_SIZE -> result.append(String.format(Locale.US, formatStrings[i], wifiSize))
                SF_TIME -> result.append(String.format(Locale.US, formatStrings[i], timeString))
                SF_MOBILE_SIZE -> result.append(
                    String.format(
                        Locale.US,
                        formatStrings[i],
                        mobileSize
                    )
                )
            }
        }
        result.append(textChunks[formatArgs.size])
        return result.toString()
    }

    /**
     * Moves the file in secondary to the disk cache's file for the key in primary and sets the
     * file's modification time to a clock reading taken before the move. A failed move propagates
     * as CacheWriteException. The timestamp is set only if the destination exists afterwards.
     */
    @Throws(CacheWriteException::class)
    fun commitToCache(): CachedFile {
        val diskCache = tertiary as DiskCache
        val currentTimeMillis = System.currentTimeMillis()
        val file = diskCache.fileForKey(primary as String)
        try {
            Utils.moveFile(secondary as File, file)
        } catch (error: CacheWriteException) {
            error.cause
            throw error
        }
        if (file.exists()) {
            file.setLastModified(currentTimeMillis)
        }
        return CachedFile(file)
    }

    /**
     * Connects one output edge of a surface processor node to its consumer. The output surface is
     * described by the input stream's resolution plus the entry's crop, rotation and mirroring,
     * and by the camera only when the input carries a camera transform. The call must be on the
     * main thread and the edge must not be closed. consumerLinked is set right after the check
     * against an earlier link, so a second call for the same edge sees it true. The surface future
     * is transformed on the main executor, and its outcome reaches a callback that references this
     * node and the edge.
     */
    fun linkOutputEdge(input: SurfaceEdge, entry: Map.Entry<OutConfig, SurfaceEdge>) {
        val outputEdge = entry.value
        Utils.debug("SurfaceProcessorNode", "     -> outputEdge = $outputEdge")
        val resolution = input.streamSpec.resolution
        val cropRect = entry.key.cropRect
        val camera = if (input.hasCameraTransform) secondary as CameraInternal else null
        val rotationDegrees = entry.key.rotationDegrees
        val mirroring = entry.key.mirroring
        val inputInfo = InputSurfaceInfo(resolution, cropRect, camera, rotationDegrees, mirroring)
        val format = entry.key.format
        ThreadChecks.checkMainThread()
        outputEdge.checkNotClosed()
        android.support.v4.media.a_2.i("Consumer can only be linked once.", !outputEdge.consumerLinked)
        outputEdge.consumerLinked = true
        val deferredSurface = outputEdge.deferredSurface
        val future = Futures.transformAsync(
            deferredSurface.surfaceFuture(),
            SurfaceOutputFunction(outputEdge, deferredSurface, format, inputInfo, null),
            CameraExecutors.mainThreadExecutor()
        )
        val callback = N_2(12, this, outputEdge, false)
        val mainExecutor = CameraExecutors.mainThreadExecutor()
        future.addListener(CallbackListener(0, future, callback), mainExecutor)
    }

    /**
     * Per-package alias with the options' suffix appended, so options with different suffixes get
     * separate RSA entries. It reads secondary and tertiary, which is why the kind-12 constructor
     * assigns those slots before using it.
     */
    val keyAlias: String
        get() = (secondary as Context).packageName + ".FlutterSecureStoragePluginKey" +
                (tertiary as StorageOptions).keyAliasSuffix()

    @Throws(
        InvalidAlgorithmParameterException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class
    )
    /**
     * Generates the RSA pair inside the Android keystore under the alias, valid from now until 25
     * years later. The default locale is English while the pair is generated, and finally restores
     * the previous locale even when generation throws. The returned pair is not needed, because
     * the keystore keeps it under the alias.
     */
    fun generateRsaKeyPair(context: Context) {
        val originalLocale = Locale.getDefault()
        try {
            setLocale(Locale.ENGLISH)

            val start = Calendar.getInstance()
            val end = Calendar.getInstance()
            end.add(Calendar.YEAR, 25)

            val kpGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore"
            )
            kpGenerator.initialize(buildKeyGenSpec(start, end))
            kpGenerator.generateKeyPair()
        } finally {
            setLocale(originalLocale)
        }
    }

    /**
     * Removes the most recently added item while holding the lock object from secondary; secondary
     * must be non-null. removeLast throws NoSuchElementException on an empty deque. ArrayDeque
     * itself does no locking, so every access has to go through this lock.
     */
    fun removeLastItem(): Any {
        synchronized(secondary!!) {
            return (primary as ArrayDeque<Any>).removeLast()
        }
    }

    /**
     * Disposes players from a copied list, so the map is not iterated while anything changes it.
     * The map is cleared only after the loop, so an exception from one dispose leaves all entries
     * in place.
     */
    fun clearPlayers() {
        val players = tertiary as HashMap<String?, AudioPlayer>
        for (p in ArrayList(players.values)) {
            p.dispose()
        }
        players.clear()
    }

    fun advanceIndex(max: Int, min: Int): Int {
        val array = tertiary as ArrayList<*>
        for (index in min until array.size) {
            array[index] as androidx.recyclerview.widget.a_2
        }
        return max
    }

    /**
     * Null tells both cipher initialisations in a() and e() to use the provider's defaults.
     */
    fun algorithmParams(): AlgorithmParameterSpec? {
        return null
    }

    /**
     * Kinds 27 and 28 pass the failure to the storage callback in secondary. Any other kind is a
     * biometric key relocation: it logs, then forwards the error to the PlatformBridge held as the
     * relocation request's callback.
     */
    override fun onError(error: Exception) {
        when (this.kind) {
            27 -> {
                val storageCallback = secondary as StorageCallback
                storageCallback.onError(error)
            }

            28 -> {
                val storageCallback = secondary as StorageCallback
                storageCallback.onError(error)
            }

            else -> {
                Log.e("FlutterSecureStorage", "Authentication failed while relocating biometric app key (new location)", error)
                val authResultCallback = tertiary as RelocationRequest
                (authResultCallback.callback as PlatformBridge).onError(error)
            }
        }
    }

    /**
     * Handles the player lifecycle calls on the method channel. init refuses an id that is already
     * registered with an error reply; otherwise it builds a player from the call's arguments and
     * replies null. A missing id argument is stored under the null key. disposePlayer ignores
     * unknown ids and replies with an empty map, as does disposeAllPlayers. Any other method name
     * is answered with notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        val players = tertiary as HashMap<String?, AudioPlayer>
        when (call.method) {
            "init" -> {
                val id = call.argument<String>("id")
                // A duplicate id is refused rather than replaced, because replacing would drop the
                // earlier player from the map without disposing it.
                if (players.containsKey(id)) {
                    val message = "Platform player $id already exists"
                    (result as ReplyResult).error(message, null, null)
                    return
                }
                val androidAudioEffects =
                    call.argument<List<Any?>>("androidAudioEffects")
                players[id] = AudioPlayer(
                    primary as Context,
                    secondary as BinaryMessenger,
                    id,
                    call.argument<Map<Any?, Any?>>("audioLoadConfiguration"),
                    androidAudioEffects,
                    call.argument<Boolean>("androidOffloadSchedulingEnabled")
                )
                (result as ReplyResult).success(null)
            }

            "disposePlayer" -> {
                val id = call.argument<String>("id")
                val player = players[id]
                if (player != null) {
                    player.dispose()
                    players.remove(id)
                }
                val response = HashMap<Any?, Any?>()
                (result as ReplyResult).success(response)
            }

            "disposeAllPlayers" -> {
                clearPlayers()
                val response = HashMap<Any?, Any?>()
                (result as ReplyResult).success(response)
            }

            else -> (result as ReplyResult).notImplemented()
        }
    }

    /**
     * Success handling by kind: 27 chooses and prepares the storage backend, 28 completes cipher
     * setup, and any other kind stores a relocated biometric key.
     */
    override fun onSuccess(result: Void?) {
        when (this.kind) {
            27 -> {
                val storage = tertiary as SecureStorage
                val options = primary as StorageOptions
                val optionsMap = options.options
                val callback = secondary as StorageCallback
                val currentContext = storage.context
                val sharedPreferencesName = options.preferencesName()
                val migrateOnAlgorithmChange = options.migrateOnAlgorithmChange
                val encryptedSharedPreferences = options.encryptedSharedPreferences
                val legacyPreferences = currentContext.getSharedPreferences(
                    sharedPreferencesName, Context.MODE_PRIVATE
                )
                val migrationFlags = N_2(currentContext, options.preferencesName())

                // ciphersToCheck gets one cipher per entry of encryptTransformations, all built up
                // front, so the recovery loop below can try each of them on every stored key.
                val encryptTransformations = com.it_nomads.fluttersecurestorage.ciphers.i_2.a
                // Initialize all ciphers for key initialization
                val ciphersToCheck = arrayOfNulls<com.it_nomads.fluttersecurestorage.ciphers.h_2>(encryptTransformations.size)
                for (i in encryptTransformations.indices) {
                    ciphersToCheck[i] = com.it_nomads.fluttersecurestorage.ciphers.h_2(encryptTransformations[i], currentContext)
                }

                val keyAlias = com.it_nomads.fluttersecurestorage.ciphers.i_2.b
                val namespace = options.preferencesName()
                val encryptedKeyAlgorithm = options.cipherAlgorithm

                // With a namespace configured, the key is looked for in the shared
                // FlutterSecureKeyStorage file (source) and belongs in the namespace-specific file
                // (target); namespaceSettings are the options without storageNamespace. Without a
                // namespace, the target stays the shared file, the source is the namespaced file,
                // and namespaceSettings add the namespace. Either way, a wrapped key can move from
                // the file the other configuration would use to the one the current options read.
                var targetKeyStorage = currentContext.getSharedPreferences("FlutterSecureKeyStorage", Context.MODE_PRIVATE)
                val namespaceKeyStorage = currentContext.getSharedPreferences("FlutterSecureKeyStorage:$namespace", Context.MODE_PRIVATE)
                val sourceKeyStorage: SharedPreferences

                val namespaceSettings: StorageOptions
                if (options.hasNamespace()) {
                    val optionsCopy = HashMap(optionsMap)
                    optionsCopy.remove("storageNamespace")
                    namespaceSettings = StorageOptions(optionsCopy)
                    sourceKeyStorage = targetKeyStorage
                    targetKeyStorage = namespaceKeyStorage
                } else {
                    val optionsCopy = HashMap(optionsMap)
                    optionsCopy.put("storageNamespace", namespace)
                    namespaceSettings = StorageOptions(optionsCopy)
                    sourceKeyStorage = namespaceKeyStorage
                }

                // Does the key exist?
                var keyExists = false
                // If the target file already holds any name in keyAlias, no recovery is attempted.
                for (i in keyAlias) {
                    if (targetKeyStorage.contains(i)) {
                        keyExists = true
                        break
                    }
                }

                // Recovery also requires the i_2.c check on this context, namespace and algorithm
                // to return non-null. Names missing from the source file are skipped.
                if (!keyExists && com.it_nomads.fluttersecurestorage.ciphers.i_2.c(currentContext, namespace, encryptedKeyAlgorithm) != null) {
                    keyAliasLoop@ for (i in keyAlias) {
                        if (!sourceKeyStorage.contains(i)) {
                            continue
                        }
                        // Each stored key is tried with every cipher. The first cipher that
                        // unwraps a 16-byte key which also decrypts this instance's data wins: the
                        // key is wrapped again under the current options, written to the target
                        // file, and the labelled break ends the whole search. A failed attempt is
                        // logged and the next cipher is tried.
                        for (cipher in ciphersToCheck.filterNotNull()) {
                            try {
                                // Try to decode the key using each cipher implementation.
                                val encryptedKey = Base64.decode(sourceKeyStorage.getString(i, null), Base64.DEFAULT)
                                val decodedKey = cipher.a(namespaceSettings).e(encryptedKey)

                                val keyEncoded = decodedKey.encoded
                                if (keyEncoded == null || keyEncoded.size != 16) {
                                    throw Exception(
                                        "Unwrapped key is not AES-key-shaped (${keyEncoded?.size?.let { "$it bytes" } ?: "null"}); " +
                                                "likely the wrong RSA algorithm"
                                    )
                                }
                                if (!com.it_nomads.fluttersecurestorage.ciphers.i_2.b(currentContext, namespace, encryptedKeyAlgorithm, keyEncoded)) {
                                    throw Exception("Unwrapped key does not decrypt this instance's own data; likely a different instance's key under the same preference name")
                                }
                                val wrappedKey = cipher.a(options).a(decodedKey)
                                targetKeyStorage.edit()
                                    .putString(i, Base64.encodeToString(wrappedKey, Base64.DEFAULT)).apply()
                                Log.i("LegacyNamespaceKeyRecovery", "Moved wrapped key for namespace '$namespace'")
                                break@keyAliasLoop
                            } catch (e: Throwable) {
                                // VirtualMachineError, such as OutOfMemoryError, is rethrown.
                                // Everything else counts as one failed attempt.
                                if (e is VirtualMachineError) {
                                    throw e
                                }
                                Log.w("LegacyNamespaceKeyRecovery", "Could not move wrapped key for namespace '$namespace'", e)
                            }
                        }
                    }
                }

                // The migrated flag is read from the preferences in c when they contain it;
                // otherwise it comes from d, defaulting to false.
                val migrationPreferences = migrationFlags.c as SharedPreferences
                val isMigrated = if (migrationPreferences.contains("ENCRYPTED_PREFERENCES_MIGRATED")) {
                    migrationPreferences.getBoolean("ENCRYPTED_PREFERENCES_MIGRATED", false)
                } else {
                    (migrationFlags.d as SharedPreferences).getBoolean("ENCRYPTED_PREFERENCES_MIGRATED", false)
                }

                // Legacy encrypted preferences are checked only when they are not yet migrated and
                // not skipped. If they hold data and migrateOnAlgorithmChange is set, migration
                // starts. Data without migration either keeps using them (when
                // encryptedSharedPreferences is set) or fails the callback. No data, with
                // encryptedSharedPreferences on and migration off, also keeps them. Each of these
                // outcomes returns and skips the cipher setup below. An exception only logs and
                // falls through to custom ciphers.
                if (!isMigrated && !options.skipEncryptedPreferences) {
                    try {
                        val encSp = storage.openEncryptedPreferences(currentContext)
                        val hasData = storage.hasData(encSp)
                        if (hasData) {
                            Log.w("FlutterSecureStorage", "Found data in EncryptedSharedPreferences (deprecated)")
                            Log.w("FlutterSecureStorage", "EncryptedSharedPreferences is DEPRECATED and will be removed in a later version")
                            Log.w("FlutterSecureStorage", "The Jetpack Security library has been deprecated by Google.")

                            if (migrateOnAlgorithmChange) {
                                Log.i("FlutterSecureStorage", "Migrating data from EncryptedSharedPreferences to custom cipher storage...")
                                if (encryptedSharedPreferences) {
                                    Log.w("FlutterSecureStorage", "Your data will be automatically migrated. You can safely remove encryptedSharedPreferences from your config after migration.")
                                }
                                Log.i("FlutterSecureStorage", "Migrating data from EncryptedSharedPreferences to selected custom cipher storage...")
                                // Migration continues inside initializeCiphers with the caller's
                                // callback handed to MigrationCallback, so this method does not
                                // call it on this path.
                                storage.initializeCiphers(
                                    migrationFlags,
                                    MigrationCallback(storage, encSp, legacyPreferences, migrationFlags, callback, 8)
                                )
                                return
                            } else {
                                Log.w("FlutterSecureStorage", "Data found in EncryptedSharedPreferences, but migrateOnAlgorithmChange is set to false.")
                                Log.w("FlutterSecureStorage", "Set migrateOnAlgorithmChange=true to migrate to custom cipher storage.")

                                if (encryptedSharedPreferences) {
                                    Log.i("FlutterSecureStorage", "Using EncryptedSharedPreferences (migration disabled).")
                                    storage.preferences = encSp
                                    callback.onSuccess(null)
                                    return
                                } else {
                                    Log.e("FlutterSecureStorage", "Data exists in EncryptedSharedPreferences but encryptedSharedPreferences=false and migrateOnAlgorithmChange=false.")
                                    Log.e("FlutterSecureStorage", "Either set encryptedSharedPreferences=true to use the old data, or set migrateOnAlgorithmChange=true to migrate it.")
                                    callback.onError(Exception("EncryptedSharedPreferences data found but migration is disabled. Set migrateOnAlgorithmChange=true to migrate."))
                                    return
                                }
                            }
                        } else {
                            Log.d("FlutterSecureStorage", "No data found in EncryptedSharedPreferences.")
                            if (encryptedSharedPreferences && !migrateOnAlgorithmChange) {
                                // Keep EncryptedSharedPreferences for reading existing data.
                                Log.w("FlutterSecureStorage", "Using EncryptedSharedPreferences (deprecated). Consider migrating to custom ciphers.")
                                storage.preferences = encSp
                                callback.onSuccess(null)
                                return
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("FlutterSecureStorage", "EncryptedSharedPreferences initialization failed. Falling back to custom ciphers.", e)
                    }
                }

                // If nothing above assigned preferences, custom ciphers are initialised. When that
                // succeeds, the kind-28 bridge installs legacyPreferences and reports success;
                // when it fails, kind 28's onError reports the failure to the same callback.
                if (storage.preferences == null) {
                    if (encryptedSharedPreferences && isMigrated) {
                        Log.i("FlutterSecureStorage", "Data already migrated, encryptedSharedPreferences ignored and can be safely removed.")
                    }

                    // Initialize ciphers.
                    storage.initializeCiphers(migrationFlags, PlatformBridge(storage, legacyPreferences, callback, 28))
                }
            }

            28 -> {
                val storage = tertiary as SecureStorage
                storage.preferences = primary as SharedPreferences?
                val callback = secondary as StorageCallback
                callback.onSuccess(null)
            }

            else -> {
                // Runs after the user has authenticated. The blob e_2.a returns for the cipher in
                // primary and the key bytes in secondary is Base64-encoded and saved in the
                // biometric preferences file under a fixed entry name, with apply writing it
                // asynchronously. Success, or any exception along the way, is forwarded to the
                // relocation request's callback.
                val authResultCallback = tertiary as RelocationRequest
                val relocationCallback = authResultCallback.callback as PlatformBridge
                try {
                    // User authenticated - now store the relocated biometric app key
                    val applicationContext = (authResultCallback.storage as SecureStorage).context
                    val settings = authResultCallback.options as StorageOptions
                    val legacyCipher = primary as Cipher
                    val relocatedBiometricAppKey = secondary as ByteArray
                    val biometricKeyStoreManager = applicationContext.getSharedPreferences(
                        settings.biometricPreferencesName(),
                        Context.MODE_PRIVATE
                    )
                    val encryptedBiometricAppKeyBlob = com.tencent.qmethod.pandoraex.monitor.e_2.a(
                        legacyCipher,
                        relocatedBiometricAppKey
                    )
                    biometricKeyStoreManager.edit()
                        .putString(
                            "BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
                            Base64.encodeToString(
                                encryptedBiometricAppKeyBlob,
                                Base64.DEFAULT
                            )
                        ).apply()
                    Log.i("FlutterSecureStorage", "Biometric app key relocated for the new storage namespace.")
                    relocationCallback.onSuccess(null)
                } catch (ex: Exception) {
                    Log.e("FlutterSecureStorage", "Failed to store relocated biometric app key", ex)
                    relocationCallback.onError(ex)
                }
            }
        }
    }

    /**
     * A resource reference is resolved through ResourceCompat with the stored context first. If
     * there is no reference, or the lookup gives null, the TypedArray's own value is returned.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val typedArray = secondary as TypedArray
        if (typedArray.hasValue(index)) {
            val resourceId = typedArray.getResourceId(index, 0)
            if (resourceId != 0) {
                val list = ResourceCompat.getColorStateList(primary as Context, resourceId)
                if (list != null) {
                    return list
                }
            }
        }
        return typedArray.getColorStateList(index)
    }

    /**
     * Same order as getColorStateList, except that a non-zero resource id returns ResourceCompat's
     * result even when that result is null.
     */
    fun getDrawable(index: Int): Drawable? {
        val typedArray = secondary as TypedArray
        if (typedArray.hasValue(index)) {
            val resourceId = typedArray.getResourceId(index, 0)
            if (resourceId != 0) {
                return ResourceCompat.getDrawable(primary as Context, resourceId)
            }
        }
        return typedArray.getDrawable(index)
    }

    /**
     * Resolves only resource references, doing the lookup while holding the monitor of the object
     * w_2.a() returns. Unlike getDrawable there is no TypedArray fallback, so inline values and
     * missing attributes give null.
     */
    fun getDrawableIfKnown(index: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(index)) {
            val resourceId = (secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val drawableManager = androidx.appcompat.widget.w_2.a()
                val context = primary as Context
                val drawable: Drawable?
                synchronized(drawableManager) {
                    drawable = drawableManager.a.d(context, resourceId, true)
                }
                return drawable
            }
        }
        return null
    }

    /**
     * tertiary holds one TypedValue, created on first use and reused for later loads. A missing
     * resource id or a restricted context returns null without calling FontLoader.
     */
    fun getFont(index: Int, style: Int, callback: FontCallback?): Typeface? {
        val resourceId = (secondary as TypedArray).getResourceId(index, 0)
        if (resourceId != 0) {
            if (tertiary as TypedValue? == null) {
                tertiary = TypedValue()
            }
            val context = primary as Context
            val typedValue = tertiary as TypedValue
            if (!context.isRestricted) {
                return FontLoader.loadFont(context, resourceId, typedValue, style, callback, true)
            }
        }
        return null
    }

    /**
     * RSA with ECB and PKCS#1 padding from the named provider, matching the padding fixed in
     * buildKeyGenSpec. a() and e() both use this, so wrapping and unwrapping agree on the
     * transformation.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchProviderException::class, NoSuchPaddingException::class)
    fun createRsaCipher(): Cipher {
        return Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround")
    }

    /**
     * Kind 7 prints its BitBucket and the size of the list in tertiary. Every other kind uses
     * Any.toString.
     */
    override fun toString(): String {
        return when (kind) {
            7 -> (secondary as BitBucket).toString() + ", hidden list:" + (tertiary as ArrayList<*>).size
            else ->
                super.toString()
        }
    }

    /**
     * Collects the candidate output sizes for the given use case configuration.
     */
    fun collectSupportedSizes(config: UseCaseConfig): ArrayList<Size> {
        // A custom ordered list in the config wins outright and is returned as a copy. Otherwise
        // the candidates are the config's own list for the input format, or the camera's list,
        // sorted largest area first. Without a resolution selector, the max resolution, target
        // size, target aspect ratio and default resolution options shape the result. With a
        // selector, sizes are grouped by ratio, the groups are ordered by closeness to the default
        // ratio, and each group is trimmed by max resolution and the selector's strategy.
        val cameraInternal = primary as CameraInfoInternal
        val outputConfig = config as ImageOutputConfig

        @Suppress("UNCHECKED_CAST")
        val supportedResolutions = outputConfig.retrieveOption(
            ImageOutputConfig.OPTION_CUSTOM_ORDERED_RESOLUTIONS, null
        ) as List<Size>?

        val supportedOutputSizes = if (supportedResolutions != null) {
            ArrayList(
                supportedResolutions
            )
        } else {
            null
        }
        if (supportedOutputSizes != null) {
            return supportedOutputSizes
        }

        val resolutionSelector = outputConfig.retrieveOption(
            ImageOutputConfig.OPTION_RESOLUTION_SELECTOR, null
        ) as ResolutionSelector?

        @Suppress("UNCHECKED_CAST")
        val highResolutionOutputSizeFormatsList: List<Pair<Int, Array<Size>>>? =
            outputConfig.retrieveOption(ImageOutputConfig.OPTION_SUPPORTED_RESOLUTIONS, null) as List<Pair<Int, Array<Size>>>?

        val imageFormat = config.inputFormat()
        var highResolutionOutputSizes: Array<Size>? = null
        if (highResolutionOutputSizeFormatsList != null) {
            for (highResolutionOutputSizePair in highResolutionOutputSizeFormatsList) {
                if (highResolutionOutputSizePair.first == imageFormat) {
                    highResolutionOutputSizes = highResolutionOutputSizePair.second
                    break
                }
            }
        }
        val outputSizes: List<Size>? =
            if (highResolutionOutputSizes == null) null else Arrays.asList(*highResolutionOutputSizes)
        // Example: if the config lists sizes only for other formats, the loop finds nothing and
        // the camera's list for imageFormat is used.
        val candidateSizes = if (outputSizes == null) cameraInternal.supportedResolutions(imageFormat) else outputSizes
        val filteredSupportedOutputSizes = ArrayList<Size>(candidateSizes)

        // Sorts the filteredSupportedOutputSizes by descending order
        filteredSupportedOutputSizes.sortWith(AreaComparator(true))
        if (filteredSupportedOutputSizes.isEmpty()) {
            Utils.warn(
                "SupportedOutputSizesCollector",
                "The retrieved supported resolutions from camera info internal is empty. " +
                        "Format is $imageFormat."
            )
        }

        if (resolutionSelector == null) {
            val resolutionDefaults = tertiary as ResolutionDefaults
            if (filteredSupportedOutputSizes.isEmpty()) {
                return filteredSupportedOutputSizes
            }
            val cameraSupportedSizes = ArrayList(
                filteredSupportedOutputSizes
            )
            cameraSupportedSizes.sortWith(AreaComparator(true))
            val sizesInRange = ArrayList<Size>()
            val mergedUseCaseConfig = config as ImageOutputConfig
            // The upper bound is the smaller, by area, of the max-resolution option and the
            // largest supported size, or just the largest size when the option is absent. Example:
            // sizes up to 4000x3000 with a max of 8000x6000 give an upper bound of 4000x3000.
            var upperBoundSize = mergedUseCaseConfig.retrieveOption(ImageOutputConfig.OPTION_MAX_RESOLUTION, null) as Size?
            val largestSize: Size = cameraSupportedSizes[0]
            if (upperBoundSize != null) {
                if (SizeUtil.area(largestSize) < upperBoundSize.width * upperBoundSize.height) {
                    upperBoundSize = largestSize
                }
            } else {
                upperBoundSize = largestSize
            }
            var defaultSize = resolutionDefaults.targetSize(mergedUseCaseConfig)
            var lowerBoundSize: Size = SizeUtil.DEFAULT_LOWER_BOUND
            val defaultLowerBoundArea = SizeUtil.area(lowerBoundSize)
            // If even the upper bound is smaller than the default lower bound, any size down to
            // SMALLEST_SIZE is allowed. Otherwise, a target size below the default lower bound
            // becomes the lower bound, so small targets keep their matching sizes.
            if (SizeUtil.area(upperBoundSize) < defaultLowerBoundArea) {
                lowerBoundSize = SizeUtil.SMALLEST_SIZE
            } else if (defaultSize != null && defaultSize.width * defaultSize.height < defaultLowerBoundArea) {
                lowerBoundSize = defaultSize
            }

            for (resolution in cameraSupportedSizes) {
                if (SizeUtil.area(resolution) <= upperBoundSize.width * upperBoundSize.height &&
                    resolution.width * resolution.height >= SizeUtil.area(lowerBoundSize) &&
                    !sizesInRange.contains(resolution)
                ) {
                    sizesInRange.add(resolution)
                }
            }
            // An empty range means the bounds exclude every supported size. This throws, reporting
            // both bounds and the initial list.
            if (sizesInRange.isEmpty()) {
                throw IllegalArgumentException(
                    "All supported output sizes are filtered out according to current " +
                            "resolution selection settings. \nminSize = $lowerBoundSize" +
                            "\nmaxSize = $upperBoundSize\ninitial size list: " +
                            cameraSupportedSizes
                )
            }

            val targetAspectRatioOption = ImageOutputConfig.OPTION_TARGET_ASPECT_RATIO
            var defaultAspectRatioAfterFilter: Rational? = null
            // An explicit target aspect ratio wins. Otherwise the ratio comes from the target
            // size: the first distinct ratio among the in-range sizes that matches it, or else its
            // exact width-to-height ratio. With neither, the ratio stays null.
            if (mergedUseCaseConfig.containsOption(targetAspectRatioOption)) {
                defaultAspectRatioAfterFilter = aspectRatioForTarget(
                    mergedUseCaseConfig.retrieveOption(targetAspectRatioOption) as Int,
                    resolutionDefaults.landscape
                )
            } else {
                val targetSize = resolutionDefaults.targetSize(mergedUseCaseConfig)
                if (targetSize != null) {
                    for (ratio in distinctAspectRatios(sizesInRange)) {
                        if (AspectRatios.matches(ratio, targetSize)) {
                            defaultAspectRatioAfterFilter = ratio
                            break
                        }
                    }
                    if (defaultAspectRatioAfterFilter == null) {
                        defaultAspectRatioAfterFilter = Rational(
                            targetSize.width,
                            targetSize.height
                        )
                    }
                }
            }

            // The default resolution option is consulted only when no target size exists.
            // Whichever is set trims sizes through filterLargerSizes below.
            if (defaultSize == null) {
                defaultSize = mergedUseCaseConfig.retrieveOption(ImageOutputConfig.OPTION_DEFAULT_RESOLUTION, null) as Size?
            }
            val finalSupportedSizes = ArrayList<Size>()
            val croppedRatioList = HashMap<Rational, MutableList<Size>>()
            if (defaultAspectRatioAfterFilter == null) {
                finalSupportedSizes.addAll(sizesInRange)
                if (defaultSize != null) {
                    // Example: [4000x3000, 1920x1080, 1280x720, 640x480] with a default of
                    // 1280x720 becomes [1280x720, 1920x1080, 4000x3000, 640x480].
                    filterLargerSizes(finalSupportedSizes, defaultSize, true)
                    return finalSupportedSizes
                }
            } else {
                val aspectRatioGroupedSizeMap = groupSizesByRatio(sizesInRange)
                // If defaultSize exists, filters out larger ones
                if (defaultSize != null) {
                    for (ratio in aspectRatioGroupedSizeMap.keys) {
                        filterLargerSizes(
                            aspectRatioGroupedSizeMap[ratio]!!,
                            defaultSize,
                            true
                        )
                    }
                }

                // Sorts aspectRatioGroupedSizeMap to get groups with aspect ratio closest to default aspect
                // ratio at first.
                val ratioList = ArrayList(
                    aspectRatioGroupedSizeMap.keys
                )
                // Groups are ordered by distance from the default ratio, using the full
                // field-of-view ratio as a reference. Sizes are then joined group by group,
                // skipping any size already added through another matching ratio.
                ratioList.sortWith(
                    AspectRatioDistanceComparator(
                        defaultAspectRatioAfterFilter,
                        resolutionDefaults.fullFovRatio as Rational?
                    )
                )
                for (ratio in ratioList) {
                    for (size in aspectRatioGroupedSizeMap[ratio]!!) {
                        if (!finalSupportedSizes.contains(size)) {
                            finalSupportedSizes.add(size)
                        }
                    }
                }
            }
            return finalSupportedSizes
        }

        val maxAllowedSize = outputConfig.retrieveOption(ImageOutputConfig.OPTION_MAX_RESOLUTION, null) as Size?
        outputConfig.targetRotation(0)
        if (!(config.retrieveOption(UseCaseConfig.OPTION_HIGH_RESOLUTION_DISABLED, false) as Boolean)) {
            config.inputFormat()
        }
        Utils.debug(
            "SupportedOutputSizesCollector",
            "useCaseConfig = $config, candidateSizes = $filteredSupportedOutputSizes"
        )
        val selector = outputConfig.retrieveOption(ImageOutputConfig.OPTION_RESOLUTION_SELECTOR) as ResolutionSelector
        val fullFovRatio = secondary as Rational?
        val aspectRatioGroupedSizeMap = groupSizesByRatio(filteredSupportedOutputSizes)
        // A missing full field-of-view ratio counts as landscape; otherwise landscape means
        // numerator at least denominator. So 4:3 picks the default landscape ratio and 3:4 the
        // portrait one, through target 0 below.
        val isCloserTo4by3 = fullFovRatio == null ||
                fullFovRatio.numerator >= fullFovRatio.denominator

        val defaultAspectRatio: Rational? = aspectRatioForTarget(0, isCloserTo4by3)
        val ratioList = ArrayList(
            aspectRatioGroupedSizeMap.keys
        )
        ratioList.sortWith(
            AspectRatioDistanceComparator(
                defaultAspectRatio,
                fullFovRatio
            )
        )
        // LinkedHashMap keeps the sorted ratio order for the final join.
        val sortedAspectRatioGroupedSizeMap = LinkedHashMap<Rational, MutableList<Size>>()
        for (ratio in ratioList) {
            sortedAspectRatioGroupedSizeMap.put(
                ratio,
                aspectRatioGroupedSizeMap[ratio]!!
            )
        }

        // Applies the max allowed size
        if (maxAllowedSize != null) {
            // Each group is trimmed in place by pixel area. A 1920x1080 limit (2,073,600 pixels)
            // drops 2560x1440 but keeps 1920x1080 and 1440x1080.
            val maxAllowableArea = maxAllowedSize.width * maxAllowedSize.height
            for (aspectRatio in sortedAspectRatioGroupedSizeMap.keys) {
                val filteredSizeList: MutableList<Size> = sortedAspectRatioGroupedSizeMap[aspectRatio]!!
                val limitedSizeList = ArrayList<Size>()
                for (size in filteredSizeList) {
                    if (SizeUtil.area(size) <= maxAllowableArea) {
                        limitedSizeList.add(size)
                    }
                }
                filteredSizeList.clear()
                filteredSizeList.addAll(limitedSizeList)
            }
        }

        // Applies boundMode and bound size
        val bound: ResolutionStrategy? = selector.resolutionStrategy
        if (bound != null) {
            for (aspectRatio in sortedAspectRatioGroupedSizeMap.keys) {
                val filteredSizeList: MutableList<Size> =
                    sortedAspectRatioGroupedSizeMap[aspectRatio]!!
                if (filteredSizeList.isEmpty()) {
                    continue
                }
                val mode = bound.mode
                // Empty groups are skipped, and HIGHEST_AVAILABLE leaves every group as it is.
                if (bound.equals(ResolutionStrategy.HIGHEST_AVAILABLE)) {
                    continue
                }
                val selectionBound: Size = bound.boundSize
                // Mode 0 keeps only the exact bound size if the group has it, and empties the
                // group otherwise. Modes 1 and 2 apply filterLargerSizes around the bound; 1 keeps
                // the smaller sizes at the end and 2 drops them. Modes 3 and 4 do the same with
                // filterSmallerSizes. Unknown modes change nothing.
                when (mode) {
                    0 -> {
                        val containsUpperBound: Boolean = filteredSizeList.contains(selectionBound)
                        filteredSizeList.clear()
                        if (containsUpperBound) {
                            filteredSizeList.add(selectionBound)
                        }
                    }

                    1 -> filterLargerSizes(filteredSizeList, selectionBound, true)
                    2 -> filterLargerSizes(filteredSizeList, selectionBound, false)
                    3 -> filterSmallerSizes(filteredSizeList, selectionBound, true)
                    4 -> filterSmallerSizes(filteredSizeList, selectionBound, false)
                    else -> {}
                }
            }
        }

        // Outputs the final, filtered, sorted list of sizes
        val finalSupportedSizes = ArrayList<Size>()
        // Flattens the groups in ratio order and drops repeats, since groupSizesByRatio can place
        // one size in several groups.
        for (sizesList in sortedAspectRatioGroupedSizeMap.values) {
            for (size in sizesList) {
                if (!finalSupportedSizes.contains(size)) {
                    finalSupportedSizes.add(size)
                }
            }
        }
        return finalSupportedSizes
    }

    /**
     * item indexes the RecyclerView's currently attached child views, as ViewGroup.getChildAt
     * does, not adapter positions.
     */
    fun getChildViewAt(item: Int): View {
        return ((primary as androidx.appcompat.widget.g0_2).c as RecyclerView).getChildAt(item)
    }

    /**
     * Counts attached child views only, the same range getChildViewAt indexes.
     */
    val childCount2: Int
        get() = ((primary as androidx.appcompat.widget.g0_2).c as RecyclerView).childCount

    companion object {
        var firstInstance: PlatformBridge? = null
        /**
         * Holds the kind-10 instance from createDefault, which later calls return unchanged.
         */
        var sharedInstance: PlatformBridge? = null
        /**
         * Placeholder codes matched against the formatArgs entries in formatMessage.
         */
        private const val SF_LOCATION = 1
        private const val SF_WIFI_SIZE = 2
        private const val SF_TIME = 3
        private const val SF_MOBILE_SIZE = 4

        /**
         * Builds the kind-10 bundle on the first call. It is a loader state with both flags false,
         * wired to a new FlutterJNI and a cached thread pool; the pool is also kept in tertiary
         * and the ComponentFactory in secondary. Later calls return the same instance.
         */
        fun createDefault(): PlatformBridge {
            if (sharedInstance == null) {
                val jniFactory = ComponentFactory(15)
                val threadFactory = NamedThreadFactory(0)
                threadFactory.threadId = 0
                val threadPool = Executors.newCachedThreadPool(threadFactory)
                val flutterJNI = FlutterJNI()
                val loader = FlutterLoaderState()
                loader.initialized = false
                loader.initStarted = false
                loader.flutterJNI = flutterJNI
                loader.executorService = threadPool
                val bridge = PlatformBridge(10)
                bridge.primary = loader
                bridge.secondary = jniFactory
                bridge.tertiary = threadPool
                sharedInstance = bridge
            }
            return sharedInstance!!
        }

        /**
         * Wraps obtainStyledAttributes, with no default style resource, in a kind-5 bridge. The
         * TypedArray stays open until the bridge's recycleTypedArray is called.
         */
        fun fromStyledAttributes(context: Context, attrs: AttributeSet?, styleable: IntArray, defStyleAttr: Int): PlatformBridge {
            val ta = context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0)

            return PlatformBridge(
                context,
                ta
            )
        }

        /**
         * Expects sizes sorted largest area first. Walking from the smallest end, it collects
         * sizes until it meets one at least as wide and as tall as the bound, then removes the
         * collected ones. The remaining sizes are reversed so the closest size covering the bound
         * comes first, and the collected smaller sizes are appended when keepOversizedSize is
         * true. Example: [4000x3000, 1920x1080, 1280x720, 640x480] with bound 1280x720 gives
         * [1280x720, 1920x1080, 4000x3000] plus 640x480 if kept.
         */
        fun filterLargerSizes(sizeList: MutableList<Size>, maxAllowableSize: Size, keepOversizedSize: Boolean) {
            val largerSizeList = ArrayList<Size>()
            for (i in sizeList.size - 1 downTo 0) {
                val size = sizeList[i]
                if (size.width >= maxAllowableSize.width && size.height >= maxAllowableSize.height) {
                    break
                }
                largerSizeList.add(0, size)
            }
            sizeList.removeAll(largerSizeList)
            sizeList.reverse()
            if (keepOversizedSize) {
                sizeList.addAll(largerSizeList)
            }
        }

        /**
         * Expects sizes sorted largest area first. Walking from the largest end, it collects sizes
         * until it meets one no wider and no taller than the bound, then removes the collected
         * ones; the rest keep their descending order. When keepUndersizedSize is true, the
         * collected sizes are appended smallest first. Example: [4000x3000, 1920x1080, 1280x720,
         * 640x480] with bound 1280x720 gives [1280x720, 640x480] then [1920x1080, 4000x3000] if
         * kept.
         */
        fun filterSmallerSizes(
            sizeList: MutableList<Size>,
            minAllowableSize: Size,
            keepUndersizedSize: Boolean
        ) {
            val smallerSizeList = ArrayList<Size>()
            for (i in 0 until sizeList.size) {
                val size = sizeList[i]
                if (size.width <= minAllowableSize.width && size.height <= minAllowableSize.height) {
                    break
                }
                smallerSizeList.add(0, size)
            }
            sizeList.removeAll(smallerSizeList)
            if (keepUndersizedSize) {
                sizeList.addAll(smallerSizeList)
            }
        }

        /**
         * The list always starts with the default and wide landscape ratios. Each size then adds
         * its own width-to-height ratio unless that ratio is already listed or
         * AspectRatios.matches pairs the size with a listed ratio, so sizes matching an earlier
         * entry add no new group.
         */
        fun distinctAspectRatios(supportedSizes: ArrayList<Size>): ArrayList<Rational> {
            val aspectRatios = ArrayList<Rational>()
            aspectRatios.add(AspectRatios.DEFAULT_LANDSCAPE)
            aspectRatios.add(AspectRatios.WIDE_LANDSCAPE)
            for (size in supportedSizes) {
                val ratio = Rational(size.width, size.height)
                var duplicated = false
                if (aspectRatios.contains(ratio)) {
                    continue
                }

                for (oldRatio in aspectRatios) {
                    if (AspectRatios.matches(oldRatio, size)) {
                        duplicated = true
                        break
                    }
                }
                if (!duplicated) {
                    aspectRatios.add(ratio)
                }
            }
            return aspectRatios
        }

        /**
         * -1 and 0 select the default ratio and 1 the wide ratio, each in its landscape or
         * portrait form. Any other value logs an error and returns null, which callers treat as
         * having no preferred ratio.
         */
        fun aspectRatioForTarget(target: Int, landscape: Boolean): Rational? {
            var ratio: Rational? = null
            when (target) {
                -1, 0 -> ratio = if (landscape) {
                    AspectRatios.DEFAULT_LANDSCAPE
                } else {
                    AspectRatios.DEFAULT_PORTRAIT
                }

                1 -> ratio = if (landscape) {
                    AspectRatios.WIDE_LANDSCAPE
                } else {
                    AspectRatios.WIDE_PORTRAIT
                }

                else -> Utils.error(
                    "SupportedOutputSizesCollector",
                    "Undefined target aspect ratio: $target"
                )
            }
            return ratio
        }

        /**
         * Every distinct ratio gets a list, including the two fixed landscape ratios even when
         * nothing matches them. A size is added to every ratio it matches, so one size can sit in
         * several groups, and callers skip repeats when flattening. Each list keeps the input
         * order, so largest-first input gives largest-first groups. The HashMap's key order
         * carries no meaning; callers sort the keys.
         */
        fun groupSizesByRatio(sizeList: ArrayList<Size>): HashMap<Rational, MutableList<Size>> {
            val groupMap: ArrayList<Rational> = distinctAspectRatios(sizeList)
            val aspectRatioSizeListMap = HashMap<Rational, MutableList<Size>>()
            // Calculates the distinct aspect ratios
            for (ratio in groupMap) {
                aspectRatioSizeListMap.put(ratio, ArrayList<Size>())
            }

            // Separates size
            for (size in sizeList) {
                for (ratio in aspectRatioSizeListMap.keys) {
                    if (AspectRatios.matches(ratio, size)) {
                        aspectRatioSizeListMap[ratio]!!.add(size)
                    }
                }
            }
            return aspectRatioSizeListMap
        }
    }
}
