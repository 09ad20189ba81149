/*
 * Static helpers for an Android app, plus an abstract base that forwards results and errors to a
 * delegate. The helpers cover logging through Xlog with a logcat fallback, checks keyed to API
 * level and device model, coercing values into ranges, building OkHttp headers, flagging presence
 * in parcels, choosing fonts and reading font metadata, mapping camera errors to codes and
 * flipping bitmaps by orientation value. Most helpers are independent of each other. The only
 * shared mutable state is the cached AudioManager and the xlogAvailable flag. headersOf trims its
 * input, steps through it in pairs with withStep, and validates each pair with checkHeaderName and
 * checkHeaderValue before building.
 */
package keepalive.compat

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Typeface
import android.hardware.camera2.CameraAccessException
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import app.insta360.bridge.ContextMerger
import app.core.Priority
import app.task.BufferHelper
import androidx.core.provider.FontsContractCompat.FontInfo as FontVariant
import netmonitor.CaptureRegistry
import com.huawei.hms.adapter.a_2
import com.tencent.mars.xlog.Xlog
import com.tencent.qmethod.pandoraex.monitor.NetworkMonitor
import com.tencent.qmethod.pandoraex.monitor.r_2
import com.tencent.raft.standard.task.IRTask
import concurrent.BackgroundExecutor
import androidx.media3.common.util.ConditionVariable
import errors.ConfigException
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry as FontResourceEntry
import helpers.ParcelHelper
import okhttp3.Headers
import okhttp3.OkHttpClient
import metadata.FontTableReader
import androidx.core.app.NotificationManagerCompat
import platform.PlatformDelegate
import receivers.ReceiverCompat
import runtime.dispatch.DispatchTask
import androidx.core.graphics.TypefaceCompatUtil
import cert.CertificateUtils
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * type picks the behaviour of subclasses. The value 0x12 makes toString print the statement kind,
 * SQL and arguments. Result and error calls from PlatformDelegate are passed on unchanged to
 * delegate.
 */
abstract class Logger2(val type: Int) : PlatformDelegate {

    init {
        when (type) {
            19 -> ConcurrentHashMap<Any, Any>()
        }
    }
    
    companion object {
        /**
         * The integer passed on is the level given to Xlog. logWithFallback sends levels 3 and
         * above to Log.w and lower levels to Log.i, so errors (4) and warnings (3) become logcat
         * warnings.
         */
        @JvmStatic fun logVerbose(msg: String) = logWithFallback(2, msg)
        @JvmStatic fun debug(msg: String) = logWithFallback(1, msg)
        @JvmStatic fun error(msg: String, e: Throwable) = logWithFallback(4, msg + "\n" + Log.getStackTraceString(e))
        @JvmStatic fun logWarning(msg: String, e: Throwable) = logWithFallback(3, msg + " (" + e.javaClass.simpleName + ": " + e.message + ")")
        
        /**
         * Cached AudioManager that getAudioManager shares across calls. Access goes through that
         * synchronized method, but the field is public and can also be set directly.
         */
        @JvmField
        var audioManager: AudioManager? = null
        
        @JvmStatic
        @Synchronized
        fun getAudioManager(context: Context): AudioManager {
            val app = context.applicationContext
            if (app != null) audioManager = null
            if (audioManager != null) return audioManager!!
            // Off the main thread, and on a thread that has its own Looper, the lookup is handed
            // to the background executor and this thread waits for it.
            val looper = Looper.myLooper()
            if (looper != null && looper != Looper.getMainLooper()) {
                val latch = ConditionVariable()
                BackgroundExecutor.executor().execute(DispatchTask(0x15, app, latch, false))
                // Blocks without responding to interrupts until the latch passed to the task is
                // opened. The cached field is read only after that.
                latch.blockUninterruptible()
                return audioManager!!
            }
            // Reached on the main thread or on a thread without a Looper, where the system service
            // is fetched directly and cached.
            audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            return audioManager!!
        }
        
        /**
         * Volatile because any logging thread reads and writes it without a lock. It records
         * whether the last Xlog write succeeded.
         */
        @JvmField
        @Volatile
        var xlogAvailable = false
        
        // Writes through Xlog and falls back to logcat when Xlog cannot be used.
        @JvmStatic fun logWithFallback(level: Int, s: String) {
            // Once Xlog has worked, later calls write to it directly. If that write throws, the
            // outer catch clears the flag and tries Xlog one more time. Before Xlog has ever
            // worked, each call tries it and falls back to logcat on any failure, so a message is
            // never dropped silently.
            try {
                if (xlogAvailable) {
                    writeXlog(level, s)
                } else {
                    try {
                        writeXlog(level, s)
                        xlogAvailable = true
                    } catch (e: UnsatisfiedLinkError) {
                        // A missing native library shows up as UnsatisfiedLinkError. It gets the
                        // same logcat fallback as every other throwable.
                        if (level >= 3) Log.w("AndroidKeepAlive", s) else Log.i("AndroidKeepAlive", s)
                    } catch (e: Throwable) {
                        if (level >= 3) Log.w("AndroidKeepAlive", s) else Log.i("AndroidKeepAlive", s)
                    }
                }
            } catch (e: Throwable) {
                // The flag is cleared first, so if the retry also fails the next call takes the
                // probing branch instead of assuming Xlog works.
                xlogAvailable = false
                try {
                    writeXlog(level, s)
                    xlogAvailable = true
                } catch (e2: UnsatisfiedLinkError) {
                    if (level >= 3) Log.w("AndroidKeepAlive", s) else Log.i("AndroidKeepAlive", s)
                } catch (e2: Throwable) {
                    if (level >= 3) Log.w("AndroidKeepAlive", s) else Log.i("AndroidKeepAlive", s)
                }
            }
        }
        
        /**
         * Passes the process id, the calling thread id and the main thread id, so each record
         * shows which thread logged it. The tag is fixed, and the file, function and line fields
         * are left empty or zero.
         */
        @JvmStatic fun writeXlog(level: Int, s: String) {
            Xlog.logWrite2(level, "AndroidKeepAlive", "", "", 0, android.os.Process.myPid(), Thread.currentThread().id, Looper.getMainLooper().thread.id, s)
        }
        
        /**
         * Clamps value into the range from minimum to maximum, inclusive. For example,
         * coerceInt(15, 0, 10) returns 10 and coerceInt(-3, 0, 10) returns 0. An inverted range
         * throws instead of returning either bound.
         */
        @JvmStatic fun coerceInt(value: Int, minimum: Int, maximum: Int): Int {
            if (minimum > maximum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            if (value < minimum) return minimum
            if (value > maximum) return maximum
            return value
        }
        
        @JvmStatic fun coerceLong(value: Long, minimum: Long, maximum: Long): Long {
            if (minimum > maximum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            if (value < minimum) return minimum
            if (value > maximum) return maximum
            return value
        }
        
        /**
         * A device matches when the manufacturer or the brand is Redmi, ignoring case, and the
         * device name is joyeuse.
         */
        @JvmStatic fun isRedmiJoyeuse(): Boolean = (Build.MANUFACTURER.equals("Redmi", ignoreCase = true) || Build.BRAND.equals("Redmi", ignoreCase = true)) && "joyeuse".equals(Build.DEVICE, ignoreCase = true)
        
        @JvmStatic fun getElementByKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? = if (element.key == key) element else null
        
        @JvmStatic fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext = if (element.key == key) EmptyCoroutineContext else element
        
        /**
         * Only API 31 reaches the reflective path. Below 33, a query for POST_NOTIFICATIONS
         * returns false first. API 32 and above, and any level other than 31, go straight to the
         * Activity method.
         */
        @JvmStatic fun shouldShowRationale(activity: Activity, permission: String): Boolean {
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) return false
            if (Build.VERSION.SDK_INT >= 32) return activity.shouldShowRequestPermissionRationale(permission)
            if (Build.VERSION.SDK_INT != 31) return activity.shouldShowRequestPermissionRationale(permission)
            // On API 31, PackageManager.shouldShowRequestPermissionRationale(String) is called
            // through reflection on the application's package manager. A missing method, a wrapped
            // exception or an access failure falls back to the Activity method. Any other
            // throwable, such as a failed Boolean cast, propagates.
            try {
                return PackageManager::class.java.getMethod("shouldShowRequestPermissionRationale", String::class.java).invoke(activity.application.packageManager, permission) as Boolean
            } catch (e: NoSuchMethodException) {
                return activity.shouldShowRequestPermissionRationale(permission)
            } catch (e: InvocationTargetException) {
                return activity.shouldShowRequestPermissionRationale(permission)
            } catch (e: IllegalAccessException) {
                return activity.shouldShowRequestPermissionRationale(permission)
            }
        }
        
        /**
         * The receiver is registered through the ReceiverCompat helper that matches the API level.
         * Below 26, the four-argument Context call is used with no permission and no handler.
         */
        @JvmStatic fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
            if (Build.VERSION.SDK_INT >= 33) ReceiverCompat.registerApi33(context, receiver, filter)
            else if (Build.VERSION.SDK_INT >= 26) ReceiverCompat.registerApi26(context, receiver, filter)
            else context.registerReceiver(receiver, filter, null, null)
        }
        
        /**
         * Below API 33, POST_NOTIFICATIONS is answered from whether notifications are enabled, as
         * 0 (PERMISSION_GRANTED) or -1 (PERMISSION_DENIED). Every other case asks
         * Context.checkPermission for this process's pid and uid. A null permission throws before
         * any check.
         */
        @JvmStatic fun checkPermissionCompat(context: Context, permission: String?): Int {
            if (permission == null) throw NullPointerException("permission must be non-null")
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission))
                return if (NotificationManagerCompat.from(context).areNotificationsEnabled()) 0 else -1
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
        }
        
        @JvmStatic fun selectBestFont(fonts: Array<FontVariant>, style: Int): FontVariant? {
            // Bit 1 of style asks for bold. The target weight is 400 (0x190) without it and 700
            // (0x2BC) with it. Bit 2 asks for italic.
            val wantStyle = if ((style and 1) == 0) 0x190 else 0x2BC
            val wantItalic = (style and 2) != 0
            var best: FontVariant? = null
            var bestScore = Int.MAX_VALUE
            // The score is twice the distance in weight, plus 1 when italic doesn't match, so
            // weight outranks slant. For style 3 (bold italic), weight 600 italic scores 200,
            // while weight 700 upright scores 1 and wins. On a tie the earlier font is kept. An
            // empty array returns null.
            for (f in fonts) { val score = Math.abs(f.weight - wantStyle) * 2 + if (f.isItalic == wantItalic) 0 else 1; if (best == null || bestScore > score) { best = f; bestScore = score } }
            return best
        }
        
        /**
         * Arguments alternate name, value, name, value. An odd count throws before any other
         * check.
         */
        @JvmStatic fun headersOf(vararg ss: String?): Headers {
            if (ss.size % 2 != 0) throw IllegalArgumentException("Expected alternating header names and values")
            // The arguments are cloned so that trimming does not change the caller's array.
            val namesAndValues = ss.clone() as Array<String?>
            var i = 0
            val size = namesAndValues.size
            while (i < size) { val s = namesAndValues[i]; if (s == null) throw IllegalArgumentException("Headers cannot be null"); namesAndValues[i] = s.trim(); i++ }
            // Stepping by 2 over the indices visits each name slot. For four entries the indices
            // are 0..3, and the progression yields 0 and 2, with each value at index + 1.
            val progression = withStep(namesAndValues.indices, 2)
            val first = progression.first; val last = progression.last; val step = progression.step
            // No arguments give the indices 0..-1, so the loop is skipped and an empty Headers is
            // built.
            if (if(step>=0) first<=last else first>=last) {
                var index = first
                while (true) {
                    val name = namesAndValues[index]!!
                    val value = namesAndValues[index + 1]!!
                    checkHeaderName(name)
                    checkHeaderValue(value, name)
                    if (index == last) break; index += step
                }
            }
            // Every slot has already been null-checked and trimmed, so the cast to non-null
            // strings holds here.
            return Headers.headersOf(*(namesAndValues as Array<String>))
        }
        
        /**
         * A supplied transform always wins. Without one, CharSequences and null are appended as
         * they are (StringBuilder writes null as "null"), a Char as a single character, and
         * anything else through toString.
         */
        @JvmStatic fun appendValue(builder: StringBuilder, value: Any?, transform: Function1<Any?,CharSequence>?) {
            when { transform != null -> builder.append(transform(value)); value == null || value is CharSequence -> builder.append(value as CharSequence?); value is Char -> builder.append(value); else -> builder.append(value.toString()) }
        }
        
        @JvmStatic fun coerceFloat(value: Float, minimum: Float, maximum: Float): Float {
            if (minimum > maximum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            return if (value < minimum) minimum else if (value > maximum) maximum else value
        }
        
        /**
         * Returns "wifi", "ethernet", "mobile" or "none". Transports are checked in that order, so
         * a network with several transports reports the first one that matches.
         */
        @JvmStatic fun getNetworkType(context: Context): String {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // If there is no active network or it has no capabilities, the method returns "none"
            // at once, without consulting the legacy NetworkInfo.
            val nc = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
            if (NetworkMonitor.hasTransport(nc, 1)) return "wifi"
            if (NetworkMonitor.hasTransport(nc, 3)) return "ethernet"
            if (NetworkMonitor.hasTransport(nc, 0)) return "mobile"
            // Reached only when capabilities exist but none of the three transports matched. The
            // legacy active NetworkInfo must exist and be connected, and its type code is then
            // mapped. Unlisted codes give "none".
            val ni = NetworkMonitor.getActiveNetInfo(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager); if (ni==null||!ni.isConnected) return "none"; return when(NetworkMonitor.getType(ni)){1->"wifi";0->"mobile";4,5->"mobile";6->"wifi";9->"ethernet";else->"none" }
        }
        
        /**
         * Matches Samsung by manufacturer or brand, device J7XELTE, and only from API 27 upward.
         * On older releases it returns false.
         */
        @JvmStatic fun isSamsungJ7Xelte(): Boolean {
            val v = (Build.MANUFACTURER.equals("Samsung", ignoreCase=true)||Build.BRAND.equals("Samsung", ignoreCase=true)); if(!v) return false
            if(Build.DEVICE.equals("J7XELTE", ignoreCase=true)) return Build.VERSION.SDK_INT >= 27; return false
        }
        
        /**
         * Maps each single-bit flag to its bit position, so 0x40 gives 6 and 0x200 gives 9. Zero,
         * combined flags and any larger value throw IllegalArgumentException, with a message that
         * includes the type.
         */
        @JvmStatic fun typeToIndex(type: Int): Int = when (type) { 1 -> 0; 2 -> 1; 4 -> 2; 8 -> 3; 0x10 -> 4; 0x20 -> 5; 0x40 -> 6; 0x80 -> 7; 0x100 -> 8; 0x200 -> 9; else -> throw IllegalArgumentException(a_2.j(type, "type needs to be >= FIRST and <= LAST, type=")) }
        
        @JvmStatic fun isSamsungScModel(): Boolean { val v = (Build.MANUFACTURER.equals("Samsung", ignoreCase=true)||Build.BRAND.equals("Samsung", ignoreCase=true)); if(!v) return false; return "q4q".equals(Build.DEVICE,ignoreCase=true)||"SCG16".equals(Build.DEVICE,ignoreCase=true)||"SC-55C".equals(Build.DEVICE,ignoreCase=true) }
        
        @JvmStatic fun isSamsungOn7Xelte(): Boolean { val v = (Build.MANUFACTURER.equals("Samsung", ignoreCase=true)||Build.BRAND.equals("Samsung", ignoreCase=true)); if(!v) return false; return "ON7XELTE".equals(Build.DEVICE,ignoreCase=true)&&Build.VERSION.SDK_INT>=27 }
        
        /**
         * Reads the int presence flag that writeParcelable writes. Any nonzero value means a
         * payload follows, so the two must be used as a pair and in the same order.
         */
        @JvmStatic fun readParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? = if (parcel.readInt()!=0) creator.createFromParcel(parcel) else null
        
        /**
         * Writes 1 followed by the object's fields, or only 0 for null. The object is written with
         * flags 0.
         */
        @JvmStatic fun writeParcelable(parcel: Parcel, parcelable: Parcelable?) { if(parcelable!=null){ parcel.writeInt(1); parcelable.writeToParcel(parcel,0) } else parcel.writeInt(0) }
        
        /**
         * When capture is switched on, the interceptor r_2.a is added to the builder's own list
         * only if it is not already there, so repeated calls do not stack it. Either way the
         * builder itself is changed and then built.
         */
        @JvmStatic fun withCaptureInterceptor(builder: OkHttpClient.Builder): OkHttpClient { val enable = CaptureRegistry.captureSwitch?.isCaptureEnable() == true; if(enable){ if(!builder.interceptors().contains(r_2.a)) builder.interceptors().add(r_2.a); return builder.build() }; return builder.build() }
        
        @JvmStatic fun isSamsungA05s(): Boolean { val v = (Build.MANUFACTURER.equals("Samsung", ignoreCase=true)||Build.BRAND.equals("Samsung", ignoreCase=true)); if(!v) return false; return "a05s".equals(Build.DEVICE,ignoreCase=true)&&Build.MODEL.uppercase().startsWith("SM-A057") }
        
        @JvmStatic fun isHuawei(): Boolean { val v = (Build.MANUFACTURER.equals("Huawei",ignoreCase=true)||Build.BRAND.equals("Huawei",ignoreCase=true)); if(!v) return false; return "HWANE".equals(Build.DEVICE,ignoreCase=true) }
        
        /**
         * Header names must be non-empty, and every character must lie between '!' and '~'.
         * Spaces, control characters and non-ASCII characters throw, with the character code and
         * index in the message.
         */
        @JvmStatic fun checkHeaderName(s: String) { if(s.isEmpty()) throw IllegalArgumentException("name is empty"); var i=0; val length=s.length; while(i<length){ val c=s[i]; if('!'<=c&&'~'>=c){ i++; continue }; throw IllegalArgumentException(CertificateUtils.format("Unexpected char %#04x at %d in header name: %s", c.code, i, s)) } }
        
        /**
         * Values may be empty and may contain tabs and characters from space to '~'. For names
         * that CertificateUtils.isSensitiveHeader flags, the value is left out of the error
         * message.
         */
        @JvmStatic fun checkHeaderValue(value: String, name: String) { var i=0; val length=value.length; while(i<length){ val c=value[i]; if(c!='\t'&&(' '>c||'~'<c)){ val head = CertificateUtils.format("Unexpected char %#04x at %d in %s value", c.code, i, name); throw IllegalArgumentException(head + if(CertificateUtils.isSensitiveHeader(name)) "" else ": " + value) }; i++ } }
        
        /**
         * Every Throwable, including Errors, is caught and logged at info level, and an empty
         * string is returned. Callers cannot tell that result apart from an action that returned
         * "" itself.
         */
        @JvmStatic fun executeSafe(action: () -> Any?): Any? = try { action.invoke() } catch (e: Throwable) { Log.i("ExceptionSafeExecutor", "executeSafe: " + e.message); "" }
        
        // Doubles a 16-byte block: shift left by one bit, reducing with 0x87 when the top bit was set.
        @JvmStatic fun doubleBlock(bs: ByteArray): ByteArray {
            if (bs.size!=16) throw IllegalArgumentException("value must be a block.")
            val result = ByteArray(16)
            // Each output byte is its input byte shifted left, with the top bit of the next byte
            // carried into the low bit. The last byte takes no carry.
            for (i in 0..15) { result[i] = ((bs[i].toInt() shl 1) and 0xFE).toByte(); if (i < 15) { result[i] = (result[i].toInt() or ((bs[i+1].toInt() shr 7) and 0x1)).toByte() } }
            // Shifting the sign-extended byte right gives -1 when the top bit of the first byte is
            // set and 0 otherwise, so the mask yields 0x87 or 0. For example, a first byte of 0x80
            // with every other byte zero gives a result of all zeros except a last byte of 0x87.
            result[15] = (result[15].toInt() xor ((bs[0].toInt() shr 7) and 0x87)).toByte()
            return result
        }
        
        /**
         * Like the other device checks, this needs the manufacturer or the brand to match,
         * ignoring case, and then an exact device name.
         */
        @JvmStatic fun isOnePlus6T(): Boolean { val v = (Build.MANUFACTURER.equals("OnePlus",ignoreCase=true)||Build.BRAND.equals("OnePlus",ignoreCase=true)); if(!v) return false; return "OnePlus6T".equals(Build.DEVICE,ignoreCase=true) }
        @JvmStatic fun isOnePlus6(): Boolean { val v = (Build.MANUFACTURER.equals("OnePlus",ignoreCase=true)||Build.BRAND.equals("OnePlus",ignoreCase=true)); if(!v) return false; return "OnePlus6".equals(Build.DEVICE,ignoreCase=true) }
        /**
         * Accepts either of two device names under the Nokia manufacturer or brand.
         */
        @JvmStatic fun isNokiaB2n(): Boolean { val v = (Build.MANUFACTURER.equals("Nokia",ignoreCase=true)||Build.BRAND.equals("Nokia",ignoreCase=true)); if(!v) return false; val d = Build.DEVICE; return "B2N".equals(d,ignoreCase=true)||"B2N_sprout".equals(d,ignoreCase=true) }
        
        /**
         * Builds the half-open range from start up to endExclusive. For example, rangeUntil(2, 5)
         * gives 2..4, and any start at or above endExclusive gives an empty range.
         */
        @JvmStatic fun rangeUntil(start: Int, endExclusive: Int): IntRange {
            // Subtracting 1 from Int.MIN_VALUE would wrap around to Int.MAX_VALUE, so that end
            // returns EMPTY instead.
            if (endExclusive <= Int.MIN_VALUE) return IntRange.EMPTY
            return IntRange(start, endExclusive - 1)
        }
        
        /**
         * Keeps the bounds and direction of progression but sets the size of the step. For
         * example, 0..5 with step 2 yields 0, 2 and 4, and fromClosedRange lowers last to 4.
         */
        @JvmStatic fun withStep(progression: IntProgression, step: Int): IntProgression {
            checkStepIsPositive(step > 0, step)
            // A descending source progression gets the negated step, so it keeps counting down.
            return IntProgression.fromClosedRange(progression.first, progression.last, if(progression.step>0) step else -step)
        }
        
        @JvmStatic fun checkStepIsPositive(isPositive: Boolean, step: Number) {
            if (!isPositive) throw IllegalArgumentException("Step must be positive, was: $step.")
        }
        
        /**
         * An empty context gives back the element alone. Otherwise the context is folded into an
         * accumulator that starts from element, using ContextMerger.
         */
        @JvmStatic fun mergeContexts(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext = if(context===EmptyCoroutineContext) element else context.fold<CoroutineContext>(element, ContextMerger(13))
        
        // Finds the 'meta' table and reads the root of its 'Emji'/'emji' entry.
        @JvmStatic fun openFontTable(buffer: MappedByteBuffer): FontTableReader {
            // Works on a duplicate, so the caller's buffer keeps its position and byte order. The
            // table directory is read big-endian.
            val bb: ByteBuffer = buffer.duplicate()
            bb.order(ByteOrder.BIG_ENDIAN)
            // Skips the 4-byte version. The table count is read unsigned, and more than 100 tables
            // are rejected as malformed.
            bb.position(bb.position()+4)
            val numTables = bb.short.toInt() and 0xFFFF
            if (numTables > 100) throw IOException("Cannot read metadata.")
            var offset = -1L
            BufferHelper.skip(6, bb)
            for (i in 0 until numTables) {
                // Each 16-byte directory record holds a tag, a skipped field, the table offset
                // read as unsigned 32 bits, and a skipped length.
                val tag = bb.int; bb.position(bb.position()+4); offset = bb.int.toLong() and 0xFFFFFFFFL; BufferHelper.skip(4, bb)
                // The offset is reset after each record that does not match, so a missing table
                // leaves -1 and ends in the IOException.
                if (1835365473 == tag) break; offset = -1L
            }
            if (offset != -1L) {
                // This sets the absolute position to the table offset, then skips the 12 bytes
                // that come before the entry count.
                bb.position(bb.position() + (offset - bb.position()).toInt())
                bb.position(bb.position()+12)
                val entries = bb.int.toLong() and 0xFFFFFFFFL
                for (i in 0 until entries) {
                    // Each entry is 12 bytes: a tag, an offset relative to the start of the table,
                    // and a length that is read and discarded.
                    val tag2 = bb.int; val entryOffset = bb.int.toLong() and 0xFFFFFFFFL; bb.int
                    if (1164798569 == tag2 || 1701669481 == tag2) {
                        bb.position(((entryOffset + offset).toInt()))
                        val reader = FontTableReader()
                        // From here on, the data at the entry uses little-endian offsets. The
                        // switch also affects the reader, which shares this buffer.
                        bb.order(ByteOrder.LITTLE_ENDIAN)
                        val rootOffset = bb.getInt(bb.position())
                        val tablePosition = bb.position() + rootOffset
                        reader.buffer = bb
                        reader.bufferPosition = tablePosition
                        // The root table begins at the entry position plus the first int there.
                        // Its vtable sits the signed int stored at the table back from it. For
                        // example, if the root offset is 12 and the table's int is 8, the vtable
                        // starts 4 bytes past the entry.
                        reader.vtableStart = tablePosition - bb.getInt(tablePosition)
                        reader.vtableSize = (reader.buffer as ByteBuffer).getShort(reader.vtableStart).toInt()
                        return reader
                    }
                }
            }
            throw IOException("Cannot read metadata.")
        }
        
        /**
         * Mapped by ordinal, so reordering Priority changes the result. Any ordinal other than 0
         * to 3 throws ConfigException(18).
         */
        @JvmStatic fun toTaskPriority(priority: Priority): IRTask.Priority = when (priority.ordinal) {
            0 -> IRTask.Priority.MAX_PRIORITY
            1 -> IRTask.Priority.NORMAL_PRIORITY
            2 -> IRTask.Priority.MIN_PRIORITY
            // The last two ordinals share the lowest task priority.
            3 -> IRTask.Priority.MIN_PRIORITY
            else -> throw ConfigException(18)
        }
        
        /**
         * CameraAccessException reasons 1 to 5 map to fixed codes, and any other reason is logged
         * and gives 11.
         */
        @JvmStatic fun cameraErrorCode(e: Exception): Int {
            if (e is CameraAccessException) {
                return when (e.reason) {
                    1 -> 3
                    2 -> 6
                    3 -> 0
                    4 -> 1
                    5 -> 2
                    else -> { Log.w("CXCP", "Unexpected CameraAccessException: $e"); 11 }
                }
            }
            // IllegalArgumentException is a RuntimeException, so it has to be matched before the
            // API 28 stack-trace check below.
            if (e is IllegalArgumentException) return 7
            if (e is SecurityException) return 8
            var shutterSound = false
            // On API 28 only, a RuntimeException whose top stack frame is _enableShutterSound
            // gives code 10. An empty stack trace counts as no match.
            if (Build.VERSION.SDK_INT == 28 && e is RuntimeException) {
                val stackTrace = e.stackTrace
                shutterSound = (if (stackTrace.isEmpty()) null else stackTrace[0].methodName) == "_enableShutterSound"
            }
            if (shutterSound) return 10
            Log.w("CXCP", "Unexpected throwable: $e")
            return 11
        }
        
        /**
         * Only the orientation values 2, 4, 5 and 7 change the image. 2 and 7 mirror it
         * horizontally about its centre, and 4 and 5 mirror it vertically. A null image returns
         * null.
         */
        @JvmStatic fun rotate(image: Bitmap?, degrees: Int): Bitmap? {
            if(image==null) return null
            when(degrees){
                // These values come back as the same bitmap without any change.
                1,3,6,8 -> return image
                2,4,5,7 -> {
                    val w=image.width; val h=image.height; val m=Matrix()
                    when(degrees){ 2,7-> m.setScale(-1f,1f,w/2f,h/2f); 4,5-> m.setScale(1f,-1f,w/2f,h/2f); else-> return image }
                    val r=Bitmap.createBitmap(image,0,0,w,h,m,true)
                    // The source bitmap is recycled whenever a new one was created, so callers
                    // must use only the returned bitmap after this call.
                    if(r!==image) image.recycle(); return r
                }
                else -> { ParcelHelper.logValue(degrees, "Unknown EXIF orientation: ", "ImageUtils"); return image }
            }
        }
    }
    
    /**
     * True only when the parameter is exactly Boolean true. A missing parameter, or any other
     * value, counts as false.
     */
    fun hasNoResult(): Boolean = getParams("noResult") == true
    
    /**
     * Results and errors are passed unchanged to delegate, which subclasses supply.
     */
    override fun forwardResult(result: Any?) = delegate.forwardResult(result)
    
    override fun forwardError(reason: Any?, error: String) = delegate.forwardError(reason, error)
    
    /**
     * Receives every forwarded result and error.
     */
    abstract val delegate: PlatformDelegate
    
    abstract fun getStatementKind(): String
    
    /**
     * Looks up a named parameter. hasNoResult reads "noResult", and toString reads "sql" and
     * "arguments".
     */
    abstract fun getParams(key: String): Any?
    
    abstract fun createFromResource(context: Context, entry: FontResourceEntry, resources: Resources, id: Int): Typeface?
    
    open fun getAlternateWithFallback(context: Context, fonts: List<*>, style: Int): Typeface? = throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    
    abstract fun createFromFontFiles(context: Context, fonts: Array<FontVariant>, style: Int): Typeface?
    
    open fun createTypefaceCached(context: Context, resources: Resources, id: Int, path: String, style: Int): Typeface? {
        // Returns null when no temp file is available. Once a file exists, the finally block
        // deletes it on every path.
        val tmpFile = TypefaceCompatUtil.getTempFile(context) ?: return null
        // The resource is copied into the temp file and the Typeface is loaded from its path
        // before the file is deleted. A failed copy or a RuntimeException gives null.
        try { if (!TypefaceCompatUtil.copyToFile(tmpFile, resources, id)) return null; return Typeface.createFromFile(tmpFile.path) }
        catch (e: RuntimeException) { return null }
        finally { tmpFile.delete() }
    }
    
    abstract fun isReady(): Boolean
    
    /**
     * For type 0x12 the output is the statement kind, the SQL and the argument list, separated by
     * spaces. A missing parameter prints as "null", and a value of the wrong type throws
     * ClassCastException. Other types fall back to the default toString.
     */
    override fun toString(): String { when(type) { 0x12 -> return getStatementKind() + " " + getParams("sql") as String? + " " + getParams("arguments") as List<*>?; else -> return super.toString() } }
}
