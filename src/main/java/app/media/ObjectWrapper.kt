/*
 * Wraps one target object and exposes it through many unrelated interfaces: camera image readers,
 * event sinks, result completers, preference stores, heap-dump graphs, web settings, caches and
 * reporters. Each method casts `target` to the type it needs and forwards the call, so a wrapper
 * only works for the methods that match what it was built with. The `kind` code decides which
 * stream type event sinks attach to, and whether equality, hashing and text go to a wrapped
 * ResolutionInfo. The companion helpers turn camera images into proxies and network capabilities
 * into connection labels. Secondary constructors build the target from a kind code.
 */
package app.media

import apicache.BusinessCache
import apicache.CacheLog

import androidx.media3.common.util.ParsableByteArray as ParsableBytes

import cache.CacheApiCallEngine

import callback.ResultHandler
import callback.ResultTarget
import callback.ShiplyReporter

import cameracore.CameraImage
import cameracore.DataObserver
import app.camera2.FrameRequest
import cameracore.ImagePlane
import app.camera2.ImageProxy
import cameracore.ResolutionInfo

import cameraimpl.CaptureSession
import cameraimpl.ConfigHolder
import cameraimpl.ConfigOption
import cameraimpl.ConfigValues
import cameraimpl.FrameReader
import cameraimpl.ImageAvailableListener
import cameraimpl.SessionSource
import app.sampling.SettingsBuilder
import cameraimpl.SettingsBundle
import cameraimpl.Tags

import channels.EventOutput
import channels.EventStreamHandler

import app.core.AppGlobals

import completion.ResultCompleter

import consumers.ValueConsumer

import contenttype.ContentMatcher
import io.ktor.http.ContentType

import coroutine.TaskContinuation

import detail.DetailInfo

import device.DeviceState

import dispatch.ListenerTask

import events.EventFactory
import events.EventQueue

import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.MpegAudioUtil as MpegFrames

import flow.DataFlow

import functions.Producer
import functions.Transform

import com.google.common.util.concurrent.FutureCallback as CompletionCallback

import heapgraph.ArrayLengthReaders
import heapgraph.BooleanArrayDump
import heapgraph.ByteArrayDump
import heapgraph.CharArrayDump
import heapgraph.ClassRef
import heapgraph.ConfigException
import heapgraph.DoubleArrayDump
import heapgraph.FloatArrayDump
import heapgraph.HprofGraph
import heapgraph.InstanceRef
import heapgraph.IntArrayDump
import heapgraph.LongArrayDump
import heapgraph.ObjectArrayDump
import heapgraph.ObjectArrayRef
import heapgraph.PrimitiveArrayDump
import heapgraph.PrimitiveArrayRef
import heapgraph.PrimitiveType
import heapgraph.ReferenceHolder
import heapgraph.ShortArrayDump

import heapindex.HeapTypes

import holders.Holder

import androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate
import androidx.media3.extractor.metadata.id3.Id3Decoder as TagDecoder

import images.ImageInfoWrapper

import imagereader.SourceImageReader

import listeners.PendingStream

import logging.LogSink

import logs.Logs

import androidx.media3.common.Metadata as TagMetadata

import options.CaptureOptions

import quirks.QuirkRegistry

import galderel.ReporterHost
import galderel.GaldeRelApp

import security.ResultListener

import shared.ErrorText
import shared.ImageInfoData
import app.core2.Status as LoadError
import shared.ReportDefaults

import status.StatusStream

import store.PreferenceStore

import sysapi.SystemApiCall

import trace.Trace

import transforms.UpdateAction

import updates.UpdateStream

import results.ResultValue

import android.graphics.Rect
import android.media.Image
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Size
import android.view.Surface

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk

import com.tencent.qmethod.pandoraex.monitor.NetworkMonitor
import com.tencent.raft.standard.report.BaseEvent

import io.flutter.view.H_2

import java.io.EOFException
import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Properties
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface

/**
 * `target` is untyped and may be null; any method called on a wrapper whose target has another
 * runtime type fails with ClassCastException. `kind` is fixed at construction and read by
 * attachSink, onCancel, equals, hashCode and toString.
 */
open class ObjectWrapper(@JvmField var target: Any?, @JvmField val kind: Int) : FrameCallback, EventStreamHandler, DataObserver,
    FrameReader, PreferenceStore, ContentMatcher,
    ImagePlane, ResultListener, ResultHandler, ConfigHolder, SessionSource, H_2, CompletionCallback<Any?> {

    /**
     * `flag` is ignored; the wrapper starts with a null target, so any method that casts `target`
     * to a non-null type fails until `target` is assigned.
     */
    constructor(kind: Int, flag: Boolean) : this(null, kind)

    companion object {
        // Returns null for a null image; otherwise the proxy gets the image's own width and
        // height, empty tags and the rotation reported by the image's info, with no timestamp or
        // other metadata copied.
        @JvmStatic
        fun wrapImage(image: CameraImage?): ImageProxy? {
            if (image == null) return null
            val tags = Tags.EMPTY
            return ImageProxy(image, Size(image.getWidth(), image.getHeight()), ImageInfoWrapper(ImageInfoData(null, tags, image.getImageInfo().getRotationDegrees())))
        }

        // Labels are added in a fixed order (wifi, ethernet, vpn, mobile, bluetooth, satellite),
        // so a VPN over wifi yields ["wifi", "vpn"]. A null capabilities object yields ["none"].
        @JvmStatic
        fun getConnectionTypes(capabilities: NetworkCapabilities?): ArrayList<String> {
            val list = ArrayList<String>()
            // Transports are inspected only when capability 12 is present; without it the result
            // is ["none"] whatever transports are set.
            if (capabilities != null && capabilities.hasCapability(12)) {
                // Transports 1 and 5 both map to "wifi", and the label is added once even if both
                // are present.
                if (NetworkMonitor.hasTransport(capabilities, 1) || NetworkMonitor.hasTransport(capabilities, 5)) {
                    list.add("wifi")
                }
                if (NetworkMonitor.hasTransport(capabilities, 3)) {
                    list.add("ethernet")
                }
                if (NetworkMonitor.hasTransport(capabilities, 4)) {
                    list.add("vpn")
                }
                if (NetworkMonitor.hasTransport(capabilities, 0)) {
                    list.add("mobile")
                }
                if (NetworkMonitor.hasTransport(capabilities, 2)) {
                    list.add("bluetooth")
                }
                // Transport 10 is checked only on SDK 35 and later, so older devices never report
                // "satellite".
                if (Build.VERSION.SDK_INT >= 35 && NetworkMonitor.hasTransport(capabilities, 10)) {
                    list.add("satellite")
                }
                // Reached with capability 12 already confirmed, so a connection with that
                // capability but none of the listed transports is labelled "other".
                if (list.isEmpty() && capabilities.hasCapability(12)) {
                    list.add("other")
                }
                if (list.isEmpty()) {
                    list.add("none")
                }
                return list
            }
            list.add("none")
            return list
        }
    }

    override fun handleResult(resultCompleter: Any?) {
        val completer = resultCompleter as ResultValue?
        target as ResultTarget
    }

    /**
     * The caller's listener is not registered directly; it is wrapped in a ListenerTask that also
     * holds this wrapper, and the task runs on the given executor.
     */
    override fun addListener(listener: ImageAvailableListener, executor: Executor) {
        val reader = target as SourceImageReader
        val task = ListenerTask(6, this, listener)
        reader.addListener(task, executor)
    }

    /**
     * Kind 1 targets a PendingStream, kind 3 a StatusStream and every other kind an UpdateStream;
     * onCancel uses the same mapping to detach.
     */
    override fun attachSink(arguments: Any?, sink: EventOutput) {
        when (kind) {
            1 -> {
                val stream = target as PendingStream
                stream.output = sink
                val pendingEvent = stream.pending
                // An event stored before any sink existed is replayed once. The slot is cleared
                // before emitting, so an event emitted again during this call is not replayed a
                // second time.
                if (pendingEvent != null) {
                    stream.pending = null
                    sink.emit(pendingEvent)
                }
            }

            3 -> {
                (target as StatusStream).output = sink
            }

            else -> {
                (target as UpdateStream).output = sink
            }
        }
    }

    override fun consumeResult(resultCompleter: Any?) {
        val completer = resultCompleter as ResultValue?
        target as ResultTarget
    }

    /**
     * Finishes the frame request first, then completes its completer with null, so waiters see
     * completion only after the request has finished.
     */
    override fun clearState() {
        val pendingRequest = target as FrameRequest
        pendingRequest.finish()
        val completer = pendingRequest.completer
        completer.set(null)
    }

    override fun onNextValue(resultCompleter: Any?) {
        val completer = resultCompleter as ResultValue?
        target as ResultTarget
    }

    override fun getData(): DataFlow {
        return (target as PreferenceStore).getData()
    }

    override fun getHeight(): Int {
        val reader = target as SourceImageReader
        return reader.getHeight()
    }

    override fun getImageFormat(): Int {
        val reader = target as SourceImageReader
        return reader.getImageFormat()
    }

    /**
     * The reader's image is wrapped through wrapImage, so a null image from the reader stays null.
     */
    override fun getNextImage(): CameraImage? {
        val reader = target as SourceImageReader
        return wrapImage(reader.getNextImage())
    }

    override fun getSession(): CaptureSession {
        throw NullPointerException()
    }

    override fun getSurface(): Surface {
        val reader = target as SourceImageReader
        return reader.getSurface()
    }

    override fun getWidth(): Int {
        val reader = target as SourceImageReader
        return reader.getWidth()
    }

    /**
     * The argument's match is called with the stored ContentType, so it is the argument's pattern
     * rules that apply.
     */
    override fun matchesContentType(contentType: ContentType): Boolean {
        return contentType.match(target as ContentType)
    }

    override fun onReady() {
    }

    override fun forwardValue(value: Any?) {
        (target as ValueConsumer).accept(value)
    }

    /**
     * The transform is wrapped in an UpdateAction with a null second argument and 0 before it
     * reaches the stored PreferenceStore.
     */
    override fun collectData(transform: Transform, continuation: TaskContinuation): Any? {
        return (target as PreferenceStore).collectData(UpdateAction(transform, null, 0), continuation)
    }

    override fun getPixelStride2(): Int = (target as Image.Plane).getPixelStride()

    override fun getPlaneCount(): Int {
        val reader = target as SourceImageReader
        return reader.getPlaneCount()
    }

    override fun getPlaneBuffer(): ByteBuffer {
        return (target as Image.Plane).getBuffer()
    }

    override fun getPlaneRowStride(): Int {
        return (target as Image.Plane).getRowStride()
    }

    override fun getConfig(): ConfigValues {
        return target as ConfigValues
    }

    override fun release() {
        val reader = target as SourceImageReader
        reader.release()
    }

    /**
     * Clears the output on the same stream type that attachSink set for this kind; a later attach
     * on kind 1 can again replay a pending event.
     */
    override fun onCancel() {
        when (kind) {
            1 -> {
                val stream = target as PendingStream
                stream.output = null
            }

            3 -> {
                val stream = target as StatusStream
                stream.output = null
            }

            else -> {
                val stream = target as UpdateStream
                stream.output = null
            }
        }
    }

    /**
     * Only kind 17 wrappers (built from size, rect and value) compare by their ResolutionInfo;
     * hashCode and toString follow the same rule, so the equals/hashCode contract holds for both
     * branches.
     */
    override fun equals(other: Any?): Boolean {
        return when (this.kind) {
            17 -> (target as ResolutionInfo).equals(other)
            else -> super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return when (this.kind) {
            17 -> (target as ResolutionInfo).hashCode()
            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (this.kind) {
            17 -> (target as ResolutionInfo).toString()
            else -> super.toString()
        }
    }

    /**
     * Forwards a future's outcome into the completer held as target.
     */
    override fun onSuccess(result: Any?) {
        val completer = target as ResultCompleter
        // If setting the value throws, the throwable is passed to setException, so the completer
        // is still finished with an exception.
        try {
            completer.set(result)
        } catch (t: Throwable) {
            completer.setException(t)
        }
    }

    override fun onFailure(t: Throwable) {
        val completer = target as ResultCompleter
        completer.setException(t)
    }

    /**
     * Errors are only logged, not rethrown, so the caller continues after a failure.
     */
    override fun onError(th: Throwable) {
        Logs.error("ObserverToConsumerAdapter", "Unexpected error in Observable", th)
    }

    override fun close() {
        val reader = target as SourceImageReader
        reader.close()
    }

    override fun acquireLatestImage(): CameraImage? {
        val reader = target as SourceImageReader
        return wrapImage(reader.acquireLatestImage())
    }

    // Estimates the byte size of a heap object, including referenced elements for strings and wrapper arrays
    fun measureSize(objectId: Long): Int {
        val graph = target as HprofGraph
        val indexedObject = graph.findObject(objectId)
        return when (indexedObject) {
            is InstanceRef -> {
                // Strings are sized as their own instance plus their backing value array, found
                // through the reference held in the "value" field.
                if (indexedObject.instanceClassName() == "java.lang.String") {
                    val valueField = indexedObject.readField("java.lang.String", "value")
                    var innerId: Long? = null
                    if (valueField != null) {
                        val data = valueField.value.holder
                        if (data is ReferenceHolder) {
                            val inner = data.referenceId
                            // A zero reference id is treated as no backing array, so the string is
                            // sized by its instance alone.
                            if (inner != 0L) innerId = inner
                        }
                    }
                    // string size plus the size of its backing array
                    val inner = if (innerId != null) measureSize(innerId) else 0
                    indexedObject.instanceClass().classRecord.instanceByteSize + inner
                } else {
                    indexedObject.instanceClass().classRecord.instanceByteSize
                }
            }

            is ObjectArrayRef -> {
                val indexed = indexedObject.indexed
                val objectCoder = indexedObject.graph
                // For arrays whose class is a primitive wrapper type, element objects are counted
                // too. Example: 5 ids of 4 bytes with 3 non-null elements each measuring 16 gives
                // 16*3 + 5*4 = 68.
                if (HeapTypes.primitiveWrapperTypes.contains(objectCoder.className(indexed.arrayClassId))) {
                    val arrayIds = indexedObject.readDump().elementIds
                    val arraySize = arrayIds.size * graph.header.identifierSize
                    // Only the first non-null element is measured, and its size is multiplied by
                    // the count of non-null ids; an array of all null ids costs just its id slots.
                    val arrayElemId = arrayIds.firstOrNull { it != 0L }
                    if (arrayElemId != null) {
                        val elemSize = measureSize(arrayElemId)
                        val notNullIdCount = arrayIds.count { it != 0L }
                        elemSize * notNullIdCount + arraySize
                    } else {
                        arraySize
                    }
                } else {
                    val identifierSize = objectCoder.header.identifierSize
                    // Other object arrays count only their id slots. The length comes from a
                    // cached dump when present, otherwise it is read as a 4-byte int from the raw
                    // record, one identifier plus one int past the record position.
                    val arrayDump = objectCoder.arrayCache.lookup(indexedObject.objectId) as ObjectArrayDump?
                    val arraySize =
                        if (arrayDump != null) arrayDump.elementIds.size
                        else (objectCoder.reader.read(indexed.position + identifierSize + PrimitiveType.INT.byteSize(), PrimitiveType.INT.byteSize().toLong(), ArrayLengthReaders.objectArrayLength) as Number).toInt()
                    arraySize * identifierSize
                }
            }

            is PrimitiveArrayRef -> {
                val objectCoder = indexedObject.graph
                val indexed = indexedObject.indexed
                val arrayDump = objectCoder.arrayCache.lookup(indexedObject.objectId) as PrimitiveArrayDump?
                if (arrayDump == null) {
                    // Without a cached dump, the element count is read from the raw record at the
                    // same offset as for object arrays, and the element size comes from the
                    // indexed primitive type.
                    val arraySize =
                        (objectCoder.reader.read(indexed.position + objectCoder.header.identifierSize + PrimitiveType.INT.byteSize(), PrimitiveType.INT.byteSize().toLong(), ArrayLengthReaders.primitiveArrayLength) as Number).toInt()
                    PrimitiveType.values()[indexed.primitiveTypeIndex].byteSize() * arraySize
                } else {
                    // With a cached dump, the size is the array length times the byte size of its
                    // primitive type; an unknown dump type throws ConfigException(18), as do
                    // unknown object kinds.
                    when (arrayDump) {
                        is BooleanArrayDump -> arrayDump.array.size * PrimitiveType.BOOLEAN.byteSize()
                        is CharArrayDump -> arrayDump.array.size * PrimitiveType.CHAR.byteSize()
                        is FloatArrayDump -> arrayDump.array.size * PrimitiveType.FLOAT.byteSize()
                        is DoubleArrayDump -> arrayDump.array.size * PrimitiveType.DOUBLE.byteSize()
                        is ByteArrayDump -> arrayDump.array.size * PrimitiveType.BYTE.byteSize()
                        is ShortArrayDump -> arrayDump.array.size * PrimitiveType.SHORT.byteSize()
                        is IntArrayDump -> arrayDump.array.size * PrimitiveType.INT.byteSize()
                        is LongArrayDump -> arrayDump.array.size * PrimitiveType.LONG.byteSize()
                        else -> throw ConfigException(18)
                    }
                }
            }

            is ClassRef -> indexedObject.classRecord.recordSize.toInt()

            else -> throw ConfigException(18)
        }
    }

    /**
     * Nothing is written when `enabled` is false; error logging below has no such switch.
     */
    fun logDebug(tag: String, message: String, enabled: Boolean) {
        if (!enabled) return
        (target as LogSink).debug(tag, message)
    }

    fun logError(tag: String, message: String) {
        (target as LogSink).error(tag, message)
    }

    fun logException(tag: String, message: String, error: Throwable) {
        (target as LogSink).error(tag, message, error)
    }

    override fun createEvent(flag: Boolean, state: DeviceState, detail: DetailInfo) {
        val event = EventFactory.create(flag, state, detail)
        val queue = target as EventQueue
        queue.post(event)
    }
    
    fun createSnapshot(): CaptureOptions {
        val settings = target as SettingsBuilder
        val bundle = SettingsBundle.from(settings)
        return CaptureOptions(bundle)
    }
    
    /**
     * Returns without reporting when the status is ok; otherwise the code and its text are sent as
     * event "rs_get_l".
     */
    fun reportErrorCode(error: LoadError) {
        if (error.isOk()) return
    
        // 创建事件的详细信息
        val properties = Properties()
        properties["err_code"] = error.code
        properties["err_msg"] = ErrorText.of(error)
    
        reportEvent("rs_get_l", properties)
    }
    
    /**
     * The caller's Properties object is modified: default parameters are added to it in place. The
     * reporter target may be null.
     */
    fun reportEvent(eventName: String, properties: Properties) {
        val talbelorReporter = target as ShiplyReporter?
        val commonParams = ReportDefaults.params.value as Properties
        // Defaults fill only keys the caller has not set, so caller values win over the shared
        // defaults.
        for ((stringKey, stringValue) in commonParams) {
            if (!properties.containsKey(stringKey)) {
                properties[stringKey] = stringValue
            }
        }
    
        // Keys and values are flattened with toString, so non-string values are sent in their text
        // form.
        val params = HashMap<String, String>()
        for ((key, value) in properties) {
            params[key.toString()] = value.toString()
        }
    
        val application = GaldeRelApp.application
        Trace.info("Report", "Do Reporting Event2: $eventName, Params: $properties, talbelorReporter= $talbelorReporter")
    
        // Only a non-null reporter handling event "rd_res_load" sends through the host's log
        // reporter, with 0L, 0 and false as fixed arguments, then returns.
        talbelorReporter?.let { reporter ->
            if (eventName == "rd_res_load") {
                Trace.info("GaldeRel", "talbelorReporter report event = $eventName, params = $params")
                val logReporter = (reporter.host as ReporterHost).logReporter;
                // When the host has no log reporter, the method returns without sending and
                // without building a BaseEvent.
                val logReportManager = logReporter ?: return;
                logReportManager.report(eventName, 0L, 0, params, false)
                return;
            }
        }
    
        BaseEvent(eventName, "", false, params)
        GaldeRelApp.application
    }
    
    /**
     * Each option is copied into the SettingsBuilder target together with its priority from the
     * source config.
     */
    fun applyConfig(config: ConfigValues) {
        for (objectKey in config.listOptions()) {
            val key = objectKey as ConfigOption
            (target as SettingsBuilder).insert(key, config.priorityOf(key), config.retrieve(key))
        }
    }
    
    /**
     * Lookup order is the global cache, then the cache of the named business, then a live system
     * query; a cached value that is not a String yields "".
     */
    fun getCachedString(businessName: String, apiName: String): String {
        target as CacheApiCallEngine
        // The target is only cast for its type; both caches read here are shared statics, not
        // fields of the target.
        var cachedValue: Any? = CacheApiCallEngine.globalCache.values.get(apiName)
        
        if (cachedValue == null) {
            cachedValue = null
        }
        
        if (cachedValue == null) {
            // The business cache is consulted only when the global cache has no value for this api
            // name.
            val businessCache = CacheApiCallEngine.businessCaches.get(businessName) as BusinessCache?
            if (businessCache != null) {
                cachedValue = businessCache.values.get(apiName)
            }
        }
        
        if (cachedValue == null) {
            // A live query runs only when neither cache has a value; its result is returned
            // without being stored in either cache.
            return SystemApiCall.query(AppGlobals.context, apiName)
        }
        
        // The warning is logged only in debug builds; in every build a non-String value returns an
        // empty string.
        if (cachedValue !is String) {
            if (AppGlobals.debug) {
                CacheLog.warn("CacheApiCallEngine", "get value from cache, but not String type, apiName=$apiName")
            }
            return ""
        }
    
        return cachedValue
    }
    
    /**
     * The producer runs only when the key is absent or maps to null, and its result is stored; a
     * stored null is therefore recomputed on every call.
     */
    fun getOrPutCached(key: String, defaultValue: Producer): Any? {
        return (target as LinkedHashMap<String, Any?>).getOrPut(key) { defaultValue.invoke() }
    }
    
    // Peeks past ID3 tags at the start of the input, decoding the first one found
    @Throws(IOException::class)
    fun findFrameHeader(input: ExtractorInput, framePredicate: FramePredicate, maxSearchLength: Int): TagMetadata? {
        // The target must be a ParsableBytes scratch of at least 10 bytes (the kind 10 constructor
        // makes one); it is grown to 20 bytes while scanning.
        val scratchData = target as ParsableBytes
        var frameHeader: TagMetadata? = null
        var offset = 0
        // Each pass of the outer loop starts a fresh scan right after the previous tag; `offset`
        // accumulates the bytes of all tags passed so far.
        while (true) {
            var searched = 0
            while (true) {
                // The scratch is used as a sliding 10-byte window starting at searched % 10. For
                // example, searched = 3 gives window indices 3..12, and the new byte is peeked
                // into index 12.
                val lastByteAlignIndex = searched % 10
                val nextByteAlignIndex = lastByteAlignIndex + 10
                // Every 10 steps the window would run past index 19, so its last 9 bytes (indices
                // 10..18) are moved to the front before the next byte is peeked into index 9.
                if (lastByteAlignIndex == 0 && searched != 0) {
                    val data = scratchData.data
                    System.arraycopy(data, 10, data, 0, 9)
                }
                // The first read fills a whole 10-byte header; each later step peeks one more
                // byte, sliding the window forward by one.
                val bytesWanted = if (searched == 0) 10 else 1
                try {
                    input.peekFully(scratchData.data, nextByteAlignIndex - bytesWanted, bytesWanted)
                } catch (e: EOFException) {
                    input.resetPeekPosition()
                    input.advancePeekPosition(offset)
                    return frameHeader
                }
                // Position and limit are set to the current window; the bytes-left check fails
                // only if the scratch is shorter than the window.
                scratchData.setPosition(lastByteAlignIndex)
                scratchData.setLimit(nextByteAlignIndex)
                if (scratchData.bytesLeft() < 3) {
                    throw IndexOutOfBoundsException("position=${scratchData.position}, limit=${scratchData.limit()}")
                }
                // The position is moved back 3 bytes after reading, so `tagStart` and the later
                // int read both begin at the window start.
                val tagId = scratchData.readUnsignedInt24()
                scratchData.position -= 3
                val tagStart = scratchData.position
                // "ID3"
                if (tagId == 0x494433) {
                    // Skips the rest of the 10-byte header up to the 4-byte synch-safe size. The
                    // size excludes the header, so 10 is added back for the full tag length.
                    scratchData.skipBytes(6)
                    val framesLengthRaw = scratchData.readSynchSafeInt()
                    val framesLength = framesLengthRaw + 10
                    // Only the first tag is decoded: its 10 header bytes are copied from the
                    // scratch, the body is peeked after them, and the whole tag is decoded with
                    // the caller's predicate.
                    if (frameHeader == null) {
                        val source = ByteArray(framesLength)
                        System.arraycopy(scratchData.data, tagStart, source, 0, 10)
                        input.peekFully(source, 10, framesLengthRaw)
                        val factory = TagDecoder(framePredicate)
                        frameHeader = factory.decode(source, framesLength)
                    } else {
                        // Later tags are skipped by advancing the peek position past their bodies,
                        // without decoding.
                        input.advancePeekPosition(framesLengthRaw)
                    }
                    offset += framesLength
                    break
                }
                // A window that is not an ID3 tag and not a valid MPEG audio frame header slides
                // one byte further, up to `maxSearchLength` steps.
                if (MpegFrames.getFrameSize(scratchData.readInt()) == -1) {
                    if (searched == 0) {
                        // Before the first slide the 10-byte scratch is replaced by a 20-byte
                        // copy, so the sliding window fits.
                        scratchData.reset(scratchData.data.copyOf(20))
                    }
                    if (++searched <= maxSearchLength) {
                        continue
                    }
                }
                // On a valid frame header, an exhausted search or EOF, the peek position is left
                // just after the ID3 tags passed, and the first decoded tag (or null) is returned.
                input.resetPeekPosition()
                input.advancePeekPosition(offset)
                return frameHeader
            }
        }
    }
    
    fun setForceDarkMode(value: Int) {
        (target as WebSettingsBoundaryInterface).setForceDark(value)
    }
    
    /**
     * The value 2 is passed unchanged to the web settings boundary; setForceDarkMode takes its
     * value from the caller instead.
     */
    fun enableForceDarkBehavior() {
        (target as WebSettingsBoundaryInterface).setForceDarkBehavior(2)
    }
    
    fun setPaymentEnabled(value: Boolean) {
        (target as WebSettingsBoundaryInterface).setPaymentRequestEnabled(value)
    }

    /**
     * Kind 9 wrappers hold the config itself, which getConfig returns unchanged.
     */
    constructor(config: ConfigValues) : this(config, 9)

    /**
     * Kind 17 enables equals, hashCode and toString delegation to the built ResolutionInfo.
     */
    constructor(size: Size, rect: Rect, value: Int) : this(ResolutionInfo(size, rect, value), 17)

    /**
     * The target is chosen by the kind code, which is also stored as `kind`. Kind 2 may hold null
     * when no such quirk is registered, and codes without a branch get Holder(0).
     */
    constructor(i: Int) : this(
        when (i) {
            2 -> QuirkRegistry.find(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
            4 -> SettingsBuilder.create()
            // Kind 7 supplies the map that getOrPutCached reads and fills.
            7 -> LinkedHashMap<Any?, Any?>()
            // Kind 10 supplies the 10-byte scratch that findFrameHeader requires.
            10 -> ParsableBytes(10)
            20 -> AtomicBoolean(false)
            26 -> CountDownLatch(1)
            // Kind 29 supplies the engine that getCachedString checks for by cast.
            29 -> CacheApiCallEngine()
            else -> Holder(0)
        },
        i
    )
}
