/*
 * A single class takes on many unrelated roles, chosen by which constructor runs. kind records the
 * role, state holds that role's data and number is its size, cursor, count, buffer length, track
 * index or theme value. Each method casts state to the type its role needs, so a method called on
 * an object built for another role fails with ClassCastException. Among the roles are a growable
 * long list, a char buffer, a pooled stream copier, a variable-length integer reader, a chain of
 * link-error recovery strategies, a ring of recent apk paths, a sample stream over one track of a
 * SampleStreamOwner, a callback that runs a stored action, and a formatter for unsupported brands.
 */
package app.task2

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertController.RecycleListView
import androidx.appcompat.app.d_2
import androidx.appcompat.app.e_2
import androidx.appcompat.app.g_2
import androidx.appcompat.app.i_2
import androidx.media3.exoplayer.FormatHolder
import arrays.IntList
import com.google.common.base.Preconditions as IndexChecks
import kotlin.jvm.functions.Function0 as Action
import charpool.CharPoolLimits
import charpool.CharPools
import kotlin.collections.ArrayDeque as ArrayQueue
import com.facebook.soloader.SoSource
import com.tencent.imsdk.v2.V2TIMValueCallback
import completion.CompletionBehavior
import androidx.media3.decoder.DecoderInputBuffer as InputBuffer
import elements.Element
import androidx.media3.extractor.ExtractorInput as ByteInput
import androidx.media3.extractor.SniffFailure
import logging.PushLogger as AppLog
import androidx.media3.common.util.ParsableByteArray as ByteScratch
import media.FourCcs
import playback.SampleStreamOwner
import playback.TrackSlot
import com.facebook.common.memory.ByteArrayPool as ByteChunkPool
import com.facebook.common.memory.Pool as RecyclingPool
import com.facebook.common.internal.Preconditions as ArgumentChecks
import com.facebook.soloader.recovery.RecoveryStrategy as LinkErrorRecovery
import androidx.media3.exoplayer.source.SampleStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Multi-purpose holder: [kind] selects the role, while [state] and [number]
 * are interpreted according to that role.
 */
class ShareIntention : V2TIMValueCallback<Any?>, SniffFailure, SampleStream, LinkErrorRecovery {
    /**
     * Fixed at construction; toString branches on it, and the constructors pick which state shape
     * goes with it.
     */
    @JvmField val kind: Int
    @JvmField var state: Any? = null
    @JvmField var number: Int = 0

    /**
     * Sets only kind; state stays null and number stays 0.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    /**
     * Kind 3 stores the CompletionBehavior in state.
     */
    constructor(number: Int, behavior: CompletionBehavior) {
        kind = 3
        this.number = number
        state = behavior
    }

    /**
     * This constructor and the next set the same three fields; only the order of the arguments
     * tells the two overloads apart.
     */
    constructor(number: Int, state: Any?, kind: Int) {
        this.kind = kind
        this.number = number
        this.state = state
    }

    constructor(state: Any?, number: Int, kind: Int) {
        this.kind = kind
        this.state = state
        this.number = number
    }

    /**
     * Kind 18: number is the cursor into the strategy array that recover advances.
     */
    constructor(strategies: Array<LinkErrorRecovery>) {
        kind = 18
        state = strategies
        number = 0
    }

    /**
     * Kind 16: number 16384 is the buffer size that copy requests from the pool.
     */
    constructor(pool: ByteChunkPool) {
        kind = 16
        ArgumentChecks.checkArgument(true)
        number = 16384
        state = pool
    }

    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        // Kind 11 gets a 256-slot array and kind 17 a five-slot path ring for recordBaseApkPath;
        // any other kind gets the 8-byte scratch that readVarint uses.
        when (kind) {
            11 -> state = arrayOfNulls<Any>(256)
            17 -> {
                state = arrayOfNulls<String>(5)
                number = 0
            }
            else -> state = ByteScratch(8)
        }
    }

    /**
     * Kind 10 is a long list whose size starts at 0 in number.
     */
    constructor(capacity: Int) {
        kind = 10
        state = LongArray(capacity)
    }

    constructor(number: Int, brands: IntArray?) {
        kind = 8
        this.number = number
        // The array is copied, so later changes to the caller's array do not reach this object;
        // null and empty both map to IntList.EMPTY.
        state = if (brands != null) {
            if (brands.isEmpty()) IntList.EMPTY else IntList(brands.copyOf())
        } else {
            IntList.EMPTY
        }
    }

    constructor(number: Int, element: Element) {
        kind = 19
        this.number = number
        state = arrayOf(element)
    }

    constructor(first: Element, second: Element) {
        kind = 19
        // The two-element form always sets number to 62, while the one-element form takes number
        // from its caller.
        number = 62
        state = arrayOf(first, second)
    }

    constructor(context: Context) {
        kind = 9
        // number keeps the value returned by i_2.e(context, 0), and create passes it to the i_2
        // constructor.
        val theme = i_2.e(context, 0)
        state = e_2(ContextThemeWrapper(context, i_2.e(context, theme)))
        number = theme
    }

    constructor(first: Boolean, second: Boolean, third: Boolean) {
        kind = 14
        // number is 0 only when all three flags are false and 1 otherwise.
        number = if (!first && !second && !third) 0 else 1
    }

    /**
     * Rethrows the owner's pending error and does nothing when there is none.
     */
    override fun maybeThrowError() {
        val error = (state as SampleStreamOwner).pendingError
        if (error != null) {
            throw error
        }
    }

    /**
     * When the array is full, capacity doubles before the write; for example, size 4 with capacity
     * 4 grows to 8 and the value lands at index 4.
     */
    fun add(value: Long) {
        val size = number
        val values = state as LongArray
        if (size == values.size) {
            state = values.copyOf(size * 2)
        }
        (state as LongArray)[number++] = value
    }

    /**
     * Grows to the larger of double and exact need: capacity 4 and size 3 plus 6 values gives
     * newSize 9, so the capacity becomes max(8, 9) = 9.
     */
    fun addAll(values: LongArray) {
        val newSize = number + values.size
        val current = state as LongArray
        if (newSize > current.size) {
            state = current.copyOf(maxOf(current.size * 2, newSize))
        }
        System.arraycopy(values, 0, state as LongArray, number, values.size)
        number = newSize
    }

    /**
     * Reads at most number bytes per pass, even if the pool hands back a larger array, and returns
     * the buffer in finally even when a read or write throws.
     */
    @Throws(IOException::class)
    fun copy(input: InputStream, output: OutputStream) {
        val pool: RecyclingPool = state as ByteChunkPool
        val bufferSize = number
        val buffer = pool.get(bufferSize) as ByteArray
        try {
            while (true) {
                val read = input.read(buffer, 0, bufferSize)
                if (read == -1) {
                    return
                }
                output.write(buffer, 0, read)
            }
        } finally {
            pool.release(buffer)
        }
    }

    /**
     * Builds an i_2 from the e_2 in state. When params.e is set, params.d and params.c are not
     * applied, and controller.b is called only for buttons whose params.g, i or k value is
     * non-null.
     */
    fun create(): i_2 {
        val params = state as e_2
        val dialog = i_2(params.a, number)
        val customTitle = params.e
        val controller = dialog.h
        if (customTitle != null) {
            controller.u = customTitle
        } else {
            val title = params.d
            if (title != null) {
                controller.d = title
                val titleView = controller.s
                if (titleView != null) {
                    titleView.text = title
                }
            }
            val icon = params.c
            if (icon != null) {
                controller.q = icon
                val iconView = controller.r
                if (iconView != null) {
                    iconView.visibility = View.VISIBLE
                    controller.r.setImageDrawable(icon)
                }
            }
        }
        val message = params.f
        if (message != null) {
            controller.e = message
            val messageView = controller.t
            if (messageView != null) {
                messageView.text = message
            }
        }
        val positive = params.g
        if (positive != null) {
            controller.b(DialogInterface.BUTTON_POSITIVE, positive, params.h)
        }
        val negative = params.i
        if (negative != null) {
            controller.b(DialogInterface.BUTTON_NEGATIVE, negative, params.j)
        }
        val neutral = params.k
        if (neutral != null) {
            controller.b(DialogInterface.BUTTON_NEUTRAL, neutral, params.l)
        }
        // The list is created only when params.n or params.o is set; params.o is used as the
        // adapter when present, otherwise a g_2 is built over params.n.
        if (params.n != null || params.o != null) {
            val list = params.b.inflate(controller.y, null) as RecycleListView
            val layout = if (params.q) controller.z else controller.A
            val adapter = params.o
            controller.v = if (adapter == null) g_2(params.a, layout, android.R.id.text1, params.n) else adapter as ListAdapter
            controller.w = params.r
            if (params.p != null) {
                list.onItemClickListener = d_2(params, controller)
            }
            if (params.q) {
                list.choiceMode = ListView.CHOICE_MODE_SINGLE
            }
            controller.f = list
        }
        // Cancel and dismiss listeners are always cleared, while a key listener is attached only
        // when params.m is set.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)
        val keyListener = params.m
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener)
        }
        return dialog
    }

    /**
     * Returns false once the owner is released, even if the track's queue still holds samples.
     */
    override fun isReady(): Boolean {
        val owner = state as SampleStreamOwner
        val track = number
        if (!owner.released) {
            val slot = owner.tracks[track] as TrackSlot
            if (slot.sampleQueue.isReady(slot.loadingFinished)) {
                return true
            }
        }
        return false
    }

    /**
     * Grows when the array is not strictly larger than the needed size: oldSize 8 plus 2 needs 10,
     * so a 10-char array grows to max(16, 10) = 16, while oldSize 8 plus 30 grows to 38.
     */
    fun ensureTotalCapacity(oldSize: Int, additional: Int) {
        val newSize = additional + oldSize
        val chars = state as CharArray
        if (chars.size <= newSize) {
            val doubled = oldSize * 2
            state = chars.copyOf(if (newSize < doubled) doubled else newSize)
        }
    }

    /**
     * Bounds are checked against the logical size in number, not the array capacity, so spare
     * slots past the size are never returned.
     */
    fun get(index: Int): Long {
        if (index < 0 || index >= number) {
            throw IndexOutOfBoundsException("Invalid index $index, size is $number")
        }
        return (state as LongArray)[index]
    }

    /** Reads a length-prefixed variable-width integer and adds the bytes consumed to [number]. */
    @Throws(IOException::class)
    fun readVarint(input: ByteInput): Long {
        val scratch = state as ByteScratch
        input.readFully(scratch.data, 0, 1, false)
        val first = scratch.data[0].toInt() and 0xff
        // A zero first byte returns Long.MIN_VALUE and leaves number unchanged.
        if (first == 0) {
            return Long.MIN_VALUE
        }
        var mask = 128
        var extraBytes = 0
        // The zero bits before the first set bit give the extra byte count: first byte 0x40 gives
        // mask 64 and one extra byte, and 0x40 with that bit cleared leaves 0, so a following 0x05
        // yields 5 and number grows by 2.
        while ((first and mask) == 0) {
            mask = mask shr 1
            extraBytes++
        }
        var value = first and mask.inv()
        input.readFully(scratch.data, 1, extraBytes, false)
        var i = 0
        while (i < extraBytes) {
            i++
            value = (scratch.data[i].toInt() and 0xff) + (value shl 8)
        }
        number = extraBytes + 1 + number
        return value.toLong()
    }

    /**
     * Tries the strategies from the stored cursor onward, moving the cursor past each one before
     * it runs. With three strategies where index 0 fails and index 1 succeeds, number becomes 2,
     * so the next call tries only index 2.
     */
    @Suppress("UNCHECKED_CAST")
    override fun recover(error: UnsatisfiedLinkError, sources: Array<SoSource>): Boolean {
        var index: Int
        var strategies: Array<LinkErrorRecovery>
        do {
            index = number
            strategies = state as Array<LinkErrorRecovery>
            if (index >= strategies.size) {
                return false
            }
            number = index + 1
        } while (!strategies[index].recover(error, sources))
        return true
    }

    override fun skipData(positionUs: Long): Int {
        val owner = state as SampleStreamOwner
        val track = number
        if (owner.released) {
            return -3
        }
        val slot = owner.tracks[track] as TrackSlot
        val queue = slot.sampleQueue
        val skipCount = queue.getSkipCount(positionUs, slot.loadingFinished)
        queue.skip(skipCount)
        return skipCount
    }

    /** Stores the path in the ring of recent base apk paths unless it is already there. */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun recordBaseApkPath(path: String): Boolean {
        // A path already in the ring returns false without logging; the history is written before
        // the new path is stored, so the log lists only older paths.
        val paths = state as Array<String?>
        for (recorded in paths) {
            if (path == recorded) {
                return false
            }
        }
        val builder = StringBuilder("Recording new base apk path: ")
        builder.append(path)
        builder.append("\n")
        appendHistory(builder)
        Log.w("SoLoader", builder.toString())
        val current = state as Array<String?>
        val count = number
        // The slot is count modulo ring size, so with five slots the sixth path (count 5)
        // overwrites slot 0.
        current[count % current.size] = path
        number = count + 1
        return true
    }

    /** Returns the char buffer to the shared pool while the pool stays under its limit. */
    fun release() {
        // The buffer goes back only if the pool total stays strictly below CharPoolLimits.maxChars
        // after adding it; otherwise it is dropped, and the pool's monitor guards both total and
        // queue.
        val pool = CharPools.shared
        val chars = state as CharArray
        synchronized(pool) {
            val total = pool.charsTotal
            if (chars.size + total < CharPoolLimits.maxChars) {
                pool.charsTotal = total + chars.size
                (pool.arrays as ArrayQueue<CharArray>).addLast(chars)
            }
        }
    }

    /**
     * Walks back from the newest entry for at most the ring size: with number 7 and five slots,
     * indexes 6, 5, 4, 3, 2 read slots 1, 0, 4, 3, 2, and negative indexes are skipped when fewer
     * paths exist.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun appendHistory(builder: StringBuilder) {
        builder.append("Previously recorded ")
        builder.append(number)
        builder.append(" base apk paths.")
        if (number > 0) {
            builder.append(" Most recent ones:")
        }
        var i = 0
        while (true) {
            val paths = state as Array<String?>
            if (i >= paths.size) {
                return
            }
            val index = number - i - 1
            if (index >= 0) {
                val path = paths[index % paths.size]
                builder.append("\n")
                builder.append(path)
                builder.append(" (")
                builder.append(if (File(path).exists()) "exists" else "does not exist")
                builder.append(")")
            }
            i++
        }
    }

    /**
     * Empty text returns early, so no growth happens; otherwise capacity is ensured and the chars
     * are copied in at offset number.
     */
    fun write(text: String) {
        val length = text.length
        if (length == 0) {
            return
        }
        ensureTotalCapacity(number, length)
        val chars = state as CharArray
        val size = number
        text.toCharArray(chars, size, 0, text.length)
        number += length
    }

    /**
     * Both outcomes run the stored action, so the continuation proceeds whether or not the server
     * info call succeeded.
     */
    override fun onError(code: Int, desc: String?) {
        AppLog.log("E", "setCustomServerInfo fail code=$code desc=$desc, fall back to default cluster", null)
        (state as Action<*>).invoke()
    }

    override fun onSuccess(result: Any?) {
        // number holds the server type that is logged here.
        AppLog.log("I", "setCustomServerInfo serverType=$number ok", null)
        (state as Action<*>).invoke()
    }

    /**
     * Returns -3 once the owner is released, the same code skipData uses; otherwise the track's
     * sample queue does the read.
     */
    override fun readData(holder: FormatHolder, buffer: InputBuffer, flags: Int): Int {
        val owner = state as SampleStreamOwner
        val track = number
        if (owner.released) {
            return -3
        }
        val slot = owner.tracks[track] as TrackSlot
        return slot.sampleQueue.read(holder, buffer, flags, slot.loadingFinished)
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 7 renders only the first number chars of the buffer, not its spare capacity.
            7 -> String(state as CharArray, 0, number)
            // Kind 8 renders the major brand from number and each compatible brand through
            // FourCcs.toText.
            8 -> {
                val brands = state as IntList
                val list = ArrayList<String>(brands.size)
                var i = 0
                while (i < brands.size) {
                    IndexChecks.checkElementIndex(i, brands.size)
                    list.add(FourCcs.toText(brands.values[i]))
                    i++
                }
                "UnsupportedBrands{major=" + FourCcs.toText(number) + ", compatible=" + list + "}"
            }
            else -> super.toString()
        }
    }
}
