/*
 * Collects unrelated helpers behind one class. The instance methods each fill one small interface:
 * loading native libraries, reading the clock, looking up enums, building monitor plugins, getting
 * a MAC engine, summarizing preferences, mapping ints and copying buffers. The companion's static
 * helpers scan the base APK and its splits for native libraries, delete emoji spans around a text
 * cursor and resolve camera feature groups. findNativeLibraryEntry and findLibraryAbis both walk
 * APKs in the order getApkPaths gives them. When findNativeLibraryEntry finds a library, it hands
 * an open ZipFile to its caller.
 */
package app.monitor3

import com.getkeepsafe.relinker.ReLinkerInstance

import app.logging.LogHelper

import androidx.emoji2.text.EmojiSpan

import androidx.camera.core.SessionConfig

import featuregroup.FeatureMode
import featuregroup.FeatureModes
import app.resource.SetHolder

import androidx.camera.core.impl.CameraInfoInternal

import upload.UploadCallback

import app.common.ResConfigManager

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.TextUtils

import androidx.preference.EditTextPreference
import androidx.preference.Preference

import listener.ListenerRunnable

import com.google.protobuf.Internal
import com.tencent.bugly.battery.plugins.BatteryElementMetricPlugin
import com.tencent.bugly.battery.plugins.BatteryElementPlugin
import com.tencent.bugly.battery.plugins.BatteryMetricPlugin
import com.tencent.bugly.network.NetQualityMonitor
import com.tencent.bugly.proguard.a5_2
import com.tencent.bugly.traffic.TrafficDetailPlugin
import com.tencent.bugly.traffic.TrafficPlugin
import com.tencent.rmonitor.asan.AddressSanitizer
import com.tencent.rmonitor.base.config.DefaultPluginConfig
import com.tencent.rmonitor.base.config.data.RMonitorConfig
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin
import com.tencent.rmonitor.bigbitmap.BigBitmapMonitor
import com.tencent.rmonitor.common.logger.Logger
import com.tencent.rmonitor.fd.FdLeakMonitor
import com.tencent.rmonitor.looper.LooperMonitor
import com.tencent.rmonitor.looper.WorkThreadMonitor
import com.tencent.rmonitor.manager.PluginFactory
import com.tencent.rmonitor.memory.ceil.MemoryCeilingMonitor
import com.tencent.rmonitor.memory.leakdetect.MemoryLeakMonitor
import com.tencent.rmonitor.metrics.MemoryQuantileMonitor
import com.tencent.rmonitor.metrics.event.CustomEventMonitor
import com.tencent.rmonitor.metrics.looper.DropFrameMonitor
import com.tencent.rmonitor.natmem.NatMemMonitor
import com.tencent.rmonitor.pagelaunch.PageLaunchPlugin

import android.view.inputmethod.InputConnection

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.ShortBuffer
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.time.Instant
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

import javax.crypto.Mac

import org.json.JSONObject

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import proto.input.InputMsgType

import com.google.crypto.tink.subtle.EngineWrapper
import loader.NativeLoader
import audio.SampleProcessor
import mapping.IntMapper
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

import common.KeepAlivePrefs
import embedding.EmbeddingException
import resolver.CallbackHandler
import resolution.FeatureGroupSupported
import resolution.FeatureGroupUnsupported
import resolution.FeatureUnsupported
import resolution.FeatureMissingDependency

/**
 * The instance methods keep no state of their own. The only fields are the two nullable companion
 * references at the end of the class.
 */
@OptIn(ExperimentalTime::class)
class MonitorHelper : PluginFactory, EngineWrapper<Mac>, NativeLoader, Preference.SummaryProvider<Preference>, SampleProcessor, ListenerRunnable, UploadCallback, MethodChannel.MethodCallHandler, Internal.EnumLiteMap<Internal.EnumLite>, Clock, IntMapper {

    /**
     * System.loadLibrary throws an UnsatisfiedLinkError when it fails rather than returning a
     * status, so true is the only value this method returns.
     */
    override fun loadNativeLibrary(libraryName: String): Boolean {
        System.loadLibrary(libraryName)
        return true
    }

    /**
     * Converts the java.time reading by splitting it into whole epoch seconds and the nanoseconds
     * within that second, so sub-second precision is kept. For example, 1.5 s after the epoch
     * becomes fromEpochSeconds(1, 500000000).
     */
    override fun now(): kotlin.time.Instant {
        val now = Instant.now()
        val epochSecond = now.epochSecond
        return kotlin.time.Instant.fromEpochSeconds(epochSecond, now.nano)
    }

    /**
     * Returns whatever InputMsgType.forNumber returns for the number, including null.
     */
    override fun findValueByNumber(number: Int): Internal.EnumLite? = InputMsgType.forNumber(number)

    /**
     * Returns true only when the whole JSON object has been applied. A null json or null config
     * fails at !!, and the Throwable catch logs it and returns false. Settings applied before a
     * failure stay on the config.
     */
    fun parse(json: JSONObject?, config: RMonitorConfig?): Boolean {
        try {
            json!!.let { c ->
                if (c.has("sample_ratio")) {
                    // The ratio is read as a double and narrowed to a float.
                    config!!.sampleRatio = c.getDouble("sample_ratio").toFloat()
                }
                // The "atta" and "crash" objects go to the plugin configs registered under those
                // same names. A name with no config returns null from getConfig and is skipped.
                if (c.has("atta")) {
                    c.getJSONObject("atta").let { atta ->
                        config!!.getConfig("atta")?.parsePluginConfig(atta)
                    }
                }
                if (c.has("crash")) {
                    c.getJSONObject("crash").let { crash ->
                        config!!.getConfig("crash")?.parsePluginConfig(crash)
                    }
                }
                // Each array element must be an object. Its "name" field picks the plugin config,
                // and the whole element, name included, is passed to parsePluginConfig.
                if (c.has("features")) {
                    c.getJSONArray("features").let { features ->
                        for (i in 0 until features.length()) {
                            features.getJSONObject(i).let { feature ->
                                config!!.getConfig(feature.optString("name"))?.parsePluginConfig(feature)
                            }
                        }
                    }
                }
                // This return exits parse itself, not just the let block.
                return true
            }
        } catch (e: Throwable) {
            Logger.exception("RMonitor_config_ParserV7", "parseConfig", e)
        }
        return false
    }

    /**
     * Returns null with no log when config is null or its name is empty. Otherwise the name is
     * tested against five groups in turn, and the first match wins. An unknown name is logged and
     * gives null. Both "memory_quantile" and "sub_memory_quantile" produce a new
     * MemoryQuantileMonitor.
     */
    override fun createPlugin(config: DefaultPluginConfig?): QAPMMonitorPlugin? {
        val name = config?.pluginName
        if (!TextUtils.isEmpty(name)) {
            var plugin: QAPMMonitorPlugin? = null
            if (plugin == null) {
                // Putting the literal on the left of equals keeps each comparison valid if name
                // were null.
                plugin = when {
                    "looper_metric".equals(name) -> DropFrameMonitor()

                    "memory_quantile".equals(name) -> MemoryQuantileMonitor()

                    "sub_memory_quantile".equals(name) -> MemoryQuantileMonitor()

                    "custom_event".equals(name) -> CustomEventMonitor()

                    else -> {
                        // With no match, the else branch leaves plugin null, so the next group is
                        // tried.
                        plugin
                    }
                }
            }

            if (plugin == null) {
                plugin = when {
                    "looper_stack".equals(name) -> LooperMonitor()

                    "work_thread_lag".equals(name) -> WorkThreadMonitor()

                    else -> {
                        plugin
                    }
                }
            }

            if (plugin == null) {
                // This group takes its monitors from getInstance() rather than building them with
                // a constructor.
                plugin = when {
                    "activity_leak".equals(name) -> MemoryLeakMonitor.getInstance()

                    "big_bitmap".equals(name) -> BigBitmapMonitor.getInstance()

                    "fd_leak".equals(name) -> FdLeakMonitor.getInstance()

                    "native_memory".equals(name) -> NatMemMonitor.getInstance()

                    "java_memory_ceiling_hprof".equals(name) -> MemoryCeilingMonitor.getInstance()

                    "asan".equals(name) -> AddressSanitizer.getInstance()

                    else -> {
                        plugin
                    }
                }
            }

            if (plugin == null) {
                plugin = when {
                    "traffic".equals(name) -> TrafficPlugin()

                    "traffic_detail".equals(name) -> TrafficDetailPlugin()

                    "net_quality".equals(name) -> NetQualityMonitor()

                    "battery_element".equals(name) -> BatteryElementPlugin()

                    "battery_ele_metric".equals(name) -> BatteryElementMetricPlugin()

                    "battery_metric".equals(name) -> BatteryMetricPlugin()

                    else -> {
                        plugin
                    }
                }
            }

            if (plugin == null) {
                plugin = when {
                    "page_launch".equals(name) -> PageLaunchPlugin()
                    else -> {
                        plugin
                    }
                }
            }

            if (plugin == null) {
                // Reached only when the name matched none of the groups.
                Logger.i("RMonitor_init", a5_2.a("create plugin fail {", name, "}"))
            }
            return plugin
        }
        // Reached when the plugin name is null or empty.
        return null
    }

    /**
     * A null provider uses the default provider lookup; any other provider is asked directly. In
     * both cases NoSuchAlgorithmException goes to the caller.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String, provider: Provider?): Mac {
        if (provider == null) {
            return Mac.getInstance(algorithm)
        }
        return Mac.getInstance(algorithm, provider)
    }

    override fun provideSummary(preference: Preference): CharSequence? {
        // The cast throws ClassCastException for any other preference type, so this provider must
        // only be set on an EditTextPreference.
        val editTextPreference = preference as EditTextPreference
        // An empty entered value shows the fixed resource string; otherwise the entered text is
        // shown.
        if (TextUtils.isEmpty(editTextPreference.text)) {
            return editTextPreference.context.getString(2131689911)
        }
        return editTextPreference.text
    }

    /**
     * Identity mapping: the input is returned unchanged.
     */
    override fun passThrough(composeOutput: Int): Int = composeOutput

    /**
     * Copies all remaining elements of input into output and advances both positions. It throws
     * BufferOverflowException if output has less room remaining than input has data.
     */
    override fun copyShortBuffer(input: ShortBuffer, output: ShortBuffer) {
        output.put(input)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // No-op
    }

    companion object {
        @JvmStatic
        fun closeSafely(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ignored: IOException) {
                }
            }
        }
        @JvmStatic
        fun getApkPaths(context: Context): Array<String?> {
            val applicationInfo = context.applicationInfo
            val paths = applicationInfo.splitSourceDirs
            if (paths == null || paths.isEmpty()) {
                return arrayOf(applicationInfo.sourceDir)
            }

            val countSplits = paths.size
            // One extra slot holds the base APK at index 0; the splits are copied starting at
            // index 1.
            val result = arrayOfNulls<String>(countSplits + 1)
            result[0] = applicationInfo.sourceDir
            System.arraycopy(paths, 0, result, 1, countSplits)
            return result
        }

        @JvmStatic
        fun findNativeLibraryEntry(
            context: Context,
            localAbis: Array<String?>,
            testLibraryPath: String?,
            logger: ReLinkerInstance
        ): ResConfigManager? {
            val separator = File.separatorChar
            for (path in getApkPaths(context)) {
                var zipFile: ZipFile? = null
                // Opening the APK is retried up to five times
                var tries = 0
                while (tries++ < 5) {
                    try {
                        // Mode 1 is ZipFile.OPEN_READ, which opens the file read-only.
                        zipFile = ZipFile(File(path), 1)
                        break
                    } catch (e: IOException) {
                        // A failed open moves to the next attempt. If all five attempts fail,
                        // zipFile stays null and the APK is skipped.
                        continue
                    }
                }

                if (zipFile != null) {
                    tries = 0
                    while (tries++ < 5) {
                        for (abi in localAbis) {
                            val libPath = "lib" + separator + abi + separator + testLibraryPath
                            logger.log("Looking for %s in APK %s...", libPath, path)

                            val entry: ZipEntry? = zipFile.getEntry(libPath)
                            if (entry != null) {
                                val found = ResConfigManager(18)
                                found.first = zipFile
                                found.second = entry
                                return found
                            }
                        }
                    }
                    // Reached only when this APK had no matching entry, so the zip is closed
                    // before the next APK is tried.
                    closeSafely(zipFile)
                }
            }
            return null
        }
        @JvmStatic
        fun findLibraryAbis(context: Context, testLibraryPath: String?): Array<String> {
            val fileSeparatorChar = File.separatorChar
            val patternString = "lib" + fileSeparatorChar + "([^\\" + fileSeparatorChar + "]*)" + fileSeparatorChar + testLibraryPath
            val pattern = Pattern.compile(patternString)

            val allAbis = HashSet<String>()

            for (path in getApkPaths(context)) {
                var zipFile: ZipFile? = null
                try {
                    // An APK that cannot be opened is skipped. Each file opened here is closed
                    // once its entries are scanned.
                    zipFile = ZipFile(File(path), 1)
                } catch (e: IOException) {
                    continue
                }

                // This !! cannot fail, because a failed open already moved on through continue.
                val enumEntries = zipFile!!.entries()
                while (enumEntries.hasMoreElements()) {
                    val entry = enumEntries.nextElement()
                    val matcher = pattern.matcher(entry.name)
                    if (matcher.matches()) {
                        // Group 1 is the directory name between "lib" and the library file.
                        allAbis.add(matcher.group(1))
                    }
                }
                closeSafely(zipFile)
            }

            return allAbis.toTypedArray<String>()
        }
        @JvmStatic
        fun loadDeviceManifest(str: String) {
            try {
                KeepAlivePrefs.safeReadFile("file:///android_asset/ins_config_files/phoneApp/$str/manifest.json")
                Result.failure<Unit>(EmbeddingException("Failed to read manifest.json for device directory: $str", 0))
                return
            } catch (exception: Exception) {
                val message = "Failed to get device manifest for device directory: $str"
                if (message != null) {
                    message + "\n" + exception.stackTraceToString()
                } else {
                    exception.stackTraceToString()
                }
                Result.failure<Unit>(EmbeddingException(12, "Failed to parse device manifest", exception))
            }
        }
        @JvmStatic
        fun deleteSpansAroundCursor(
            inputConnection: InputConnection?,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            isCodePoint: Boolean
        ): Boolean {
            if (editable == null || beforeLength < 0 || afterLength < 0) {
                return false
            }

            var selectionStart = Selection.getSelectionStart(editable)
            var selectionEnd = Selection.getSelectionEnd(editable)

            // A selection of -1 means the editable has no cursor. Unequal start and end mean text
            // is selected, not a plain cursor.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }

            if (isCodePoint) {
                // Counts are in code points; an unpaired surrogate makes the range invalid (-1)
                var safeBefore = Math.max(beforeLength, 0)
                val length = editable.length
                if (selectionStart >= 0 && length >= selectionStart && safeBefore >= 0) {
                    var previousSurrogate = false
                    // Walks backward one char at a time. A low surrogate waits for the high
                    // surrogate before it, and the pair counts as one code point. For example,
                    // with "a😀" and the cursor at 3, one code point back checks index 2 (low),
                    // then index 1 (high), so selectionStart becomes 1.
                    while (safeBefore != 0) {
                        // Running past the start of the text is allowed and clamps to 0, unless a
                        // pair was left half-read, which marks the range invalid.
                        if (--selectionStart < 0) {
                            selectionStart = if (previousSurrogate) -1 else 0
                            break
                        }
                        val current = editable[selectionStart]
                        if (previousSurrogate) {
                            if (!Character.isHighSurrogate(current)) {
                                selectionStart = -1
                                break
                            }
                            --safeBefore
                            previousSurrogate = false
                        } else if (!Character.isSurrogate(current)) {
                            --safeBefore
                        } else if (Character.isHighSurrogate(current)) {
                            selectionStart = -1
                            break
                        } else {
                            previousSurrogate = true
                        }
                    }
                } else {
                    selectionStart = -1
                }

                var safeAfter = Math.max(afterLength, 0)
                val textLength = editable.length
                if (selectionEnd >= 0 && textLength >= selectionEnd && safeAfter >= 0) {
                    var previousSurrogate = false
                    // Walks forward in the same way. A high surrogate moves the end past itself
                    // and then needs a low surrogate to finish the code point.
                    while (safeAfter != 0) {
                        // Reaching the end of the text clamps to textLength, unless the walk is in
                        // the middle of a surrogate pair.
                        if (selectionEnd >= textLength) {
                            selectionEnd = if (previousSurrogate) -1 else textLength
                            break
                        }
                        val current = editable[selectionEnd]
                        if (previousSurrogate) {
                            if (!Character.isLowSurrogate(current)) {
                                selectionEnd = -1
                                break
                            }
                            --safeAfter
                            ++selectionEnd
                            previousSurrogate = false
                        } else if (!Character.isSurrogate(current)) {
                            --safeAfter
                            ++selectionEnd
                        } else if (Character.isLowSurrogate(current)) {
                            selectionEnd = -1
                            break
                        } else {
                            ++selectionEnd
                            previousSurrogate = true
                        }
                    }
                } else {
                    selectionEnd = -1
                }

                if (selectionStart == -1 || selectionEnd == -1) {
                    return false
                }
            } else {
                // Char counts clamp to the text bounds. For example, cursor 5 with beforeLength 10
                // gives start 0.
                selectionStart = Math.max(selectionStart - beforeLength, 0)
                selectionEnd = Math.min(selectionEnd + afterLength, editable.length)
            }

            // Finds the EmojiSpans that overlap the computed range.
            val spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan::class.java)
            if (spans == null || spans.size <= 0) {
                return false
            }

            // Widens the range to cover every found span in full, so no part of an emoji is left
            // behind. For example, range [4,5) with a span at [3,5) deletes [3,5).
            var spanIndex = selectionStart
            for (span in spans) {
                spanIndex = Math.min(editable.getSpanStart(span), spanIndex)
                selectionEnd = Math.max(editable.getSpanEnd(span), selectionEnd)
            }

            // Clamps the widened range to the text bounds before deleting.
            spanIndex = Math.max(spanIndex, 0)
            selectionEnd = Math.min(selectionEnd, editable.length)

            // The delete is wrapped in a batch edit so the connection sees one change. Without a
            // connection nothing is deleted and false is returned.
            if (inputConnection == null) {
                return false
            }
            inputConnection.beginBatchEdit()
            editable.delete(spanIndex, selectionEnd)
            inputConnection.endBatchEdit()

            return true
        }
        @JvmStatic
        fun resolveFeatureGroup(sessionConfig: SessionConfig, lensFacing: CameraInfoInternal): SetHolder? {
            val extractKey = CallbackHandler(lensFacing, 19)

            LogHelper.debug("ResolvedFeatureGroup", "resolveFeatureGroup: sessionConfig = $sessionConfig, lensFacing = ${lensFacing.lensFacing}")

            val isGroupEmpty = sessionConfig.requiredFeatures.isEmpty()
            if (isGroupEmpty && sessionConfig.preferredFeatures.isEmpty()) {
                return null
            }

            val useCaseConfigs = sessionConfig.useCases
            val isFallbackGroupEmpty = sessionConfig.preferredFeatures.isEmpty()
            if (isGroupEmpty && isFallbackGroupEmpty) {
                throw IllegalArgumentException("Must have at least one required or preferred feature")
            }

            val firstValibFeCheck = useCaseConfigs.firstNotNullOfOrNull { feature ->
                feature.takeIf {
                    FeatureModes.of(it) == FeatureMode.UNDEFINED
                }?.let { FeatureUnsupported(it) }
            }

            // A problem with a required feature stops resolution. A problem with a preferred
            // feature only drops that feature.
            val firstInvalidNonTestFeCheck = firstValibFeCheck ?: sessionConfig.requiredFeatures.firstNotNullOfOrNull { check ->
                CallbackHandler.checkDependency(check, useCaseConfigs)
            } ?: run {
                // checkDependency returns non-null when a dependency is missing. The logging let
                // then yields Unit, so the "!= null" test is true exactly for the features to
                // drop.
                val filteredPreferred = sessionConfig.preferredFeatures.filterNot { feature ->
                    CallbackHandler.checkDependency(feature, useCaseConfigs)?.let {
                        LogHelper.debug("DefaultFeatureGroupResolver", "resolveFeatureGroup: filtered out preferred feature due to $it")
                    } != null
                }
                LogHelper.debug("DefaultFeatureGroupResolver", "resolveFeatureGroup: filteredPreferredFeatures = $filteredPreferred")
                extractKey.resolve(sessionConfig, filteredPreferred, 0, emptySet())
            }

            // Maps each result type to its outcome. Only FeatureGroupSupported returns a value,
            // and each failure type throws IllegalArgumentException with its own message.
            if (firstInvalidNonTestFeCheck is FeatureGroupSupported) {
                val supportedFeatureGroup = firstInvalidNonTestFeCheck.featureGroup
                LogHelper.debug("ResolvedFeatureGroup", "resolvedFeatureGroup = $supportedFeatureGroup")
                return supportedFeatureGroup
            }

            if (firstInvalidNonTestFeCheck is FeatureGroupUnsupported) {
                throw IllegalArgumentException("Feature group is not supported")
            }

            if (firstInvalidNonTestFeCheck is FeatureUnsupported) {
                throw IllegalArgumentException("${firstInvalidNonTestFeCheck.feature} is not supported")
            }

            if (firstInvalidNonTestFeCheck is FeatureMissingDependency) {
                throw IllegalArgumentException("${firstInvalidNonTestFeCheck.feature} must be added for ${firstInvalidNonTestFeCheck.requiredBy}")
            }

            // Thrown for any result type not covered above.
            throw NoWhenBranchMatchedException()
        }
        /**
         * Public mutable static fields that start as null. Nothing in this class assigns them.
         */
        @JvmField
        var defaultInstance: MonitorHelper? = null
        @JvmField
        var sharedInstance: MonitorHelper? = null
    }
}
