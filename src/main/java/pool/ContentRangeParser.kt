/*
 * Implements a set of unrelated platform and library interfaces in one class, with part of its
 * behaviour chosen by an integer variant. It creates retry policies, key factories and MmkvStorage
 * instances, and it hands tasks to a shared executor. Report calls are dropped, and the
 * extractor-output callbacks throw. The companion object holds media3 load-error helpers for retry
 * delay and fallback choice, a lazily created shared instance, and a parser for byte Content-Range
 * headers.
 */
package pool

import android.net.Uri
import android.util.Base64
import androidx.media3.common.ParserException
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.Loader
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput
import com.google.crypto.tink.subtle.EngineWrapper
import com.google.protobuf.Internal
import com.tencent.raft.standard.report.BaseEvent
import com.tencent.raft.standard.report.IRReport
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.raft.standard.task.IRTask
import config.InitConfig
import app.task5.TaskDispatcher
import proto.input.MotionAction
import proto.input.TouchAction
import loader.LoadListener
import loader.LoadListenerHolder
import loading.RetryPolicy
import range.ContentRange
import report.Reporter
import retry.DefaultRetryPolicy
import retry.RetryConfig
import retry.RetryListener
import retry.RetrySource
import t8.MmkvStorage
import app.task.TaskRunnable
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.ObjectOutputStream
import java.net.HttpURLConnection
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Locale

class ContentRangeParser(@JvmField val variant: Int) : ProviderBridge, IRTask, ExtractorOutput, IRReport, EngineWrapper<KeyFactory>, Reporter, RetrySource, Internal.EnumLiteMap<Internal.EnumLite>,
  IRStorage.IRStorageFactory {

  // 该配置未被使用，仅固定选择 14 号变体。
  constructor(config: InitConfig) : this(14)

  /**
   * Wraps the given config and optional listener in a DefaultRetryPolicy. The no-argument overload
   * below uses RetryConfig.DEFAULT with no listener.
   */
  override fun <T> createRetryPolicy(retryConfig: RetryConfig, listener: RetryListener<T>?): RetryPolicy<T> {
    return DefaultRetryPolicy<T>(retryConfig, listener)
  }

  override fun createRetryPolicy(): RetryPolicy<*> {
    return DefaultRetryPolicy<Any?>(RetryConfig.DEFAULT, null)
  }

  /**
   * Extractor-output callbacks are not supported here: track, endTracks and seekMap all throw
   * UnsupportedOperationException.
   */
  override fun track(trackId: Int, type: Int): TrackOutput {
    throw UnsupportedOperationException()
  }

  @Throws(NoSuchAlgorithmException::class)
  override fun getInstance(algorithm: String, provider: Provider?): KeyFactory {
    // A null provider uses the platform's normal provider search instead of a specific provider.
    return if (provider == null) {
      KeyFactory.getInstance(algorithm)
    } else {
      KeyFactory.getInstance(algorithm, provider)
    }
  }

  override fun startTask(taskType: IRTask.TaskType, task: IRTask.Task) {
    // The task is wrapped with the fixed argument 2 and submitted without waiting for it; taskType
    // does not affect dispatch.
    TaskDispatcher.executor
      .submit(TaskRunnable(task, 2))

  }

  /**
   * Both report methods return false without sending the event anywhere.
   */
  override fun report(event: BaseEvent): Boolean {
    return false
  }

  override fun reportToBeacon(key: String, event: BaseEvent): Boolean {
    return false
  }

  /**
   * 按编号查找枚举值，所用枚举取决于变体。
   *
   * @param number 枚举编号
   * @return 对应的枚举值，没有对应时返回 null
   */
  override fun findValueByNumber(number: Int): Internal.EnumLite? {
    // Variant 19 maps 0–2 to MotionAction. Every other variant, including the 14 and 0 set by the
    // constructors, maps 0–3 to TouchAction; for example, variant 0 with number 3 gives TOUCH_END.
    return when (variant) {
      19 -> when (number) {
        0 -> MotionAction.UNKNOWN
        1 -> MotionAction.ACCELERATION
        2 -> MotionAction.GYRO
        else -> null
      }
      else -> when (number) {
        0 -> TouchAction.UNKNOWN
        1 -> TouchAction.TOUCH_START
        2 -> TouchAction.TOUCH_MOVE
        3 -> TouchAction.TOUCH_END
        else -> null
      }
    }
  }

  /**
   * Each call builds a new MmkvStorage for the id; nothing is cached here.
   */
  override fun createIRStorage(storageId: String): IRStorage {
    return MmkvStorage(storageId)
  }

  override fun endTracks() {
    throw UnsupportedOperationException()
  }

  override fun seekMap(response: SeekMap) {
    throw UnsupportedOperationException()
  }

  /**
   * 将输入列表序列化为 Base64 字符串。
   *
   * @param list 输入列表
   * @return 作为字符串的输入列表
   */
  fun serializeList(list: List<*>): String {
    try {
      val byteArrayOutputStream = ByteArrayOutputStream()
      val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
      // Java serialization needs the list and all its elements to be Serializable. Otherwise
      // writeObject throws NotSerializableException, an IOException that is rethrown below as a
      // RuntimeException.
      objectOutputStream.writeObject(list)
      // Flushing before reading the buffer moves bytes still held in the object stream's block
      // buffer into the byte array.
      objectOutputStream.flush()
      return Base64.encodeToString(
        byteArrayOutputStream.toByteArray(),
        Base64.DEFAULT
      )
    } catch (e: IOException) {
      throw RuntimeException(e)
    }
  }

  fun mapCode(errorCode: Int): Int {
    // Only code 7 maps to 6; every other code, including negatives, maps to 3.
    return if (errorCode == 7) {
      6
    } else {
      3
    }
  }

  fun loadNativeLibrary(type: Int, path: String?) {
    val listenersRef = LoadListenerHolder.listeners
    // The holder's reference is read as an array of listeners. Loading goes ahead only when it is
    // null or empty, and the same check is repeated after loading.
    val originalListeners = listenersRef.get() as Array<LoadListener>?
    if (originalListeners != null && originalListeners.isNotEmpty()) {
      // 已注册监听器时无法通知，直接失败。
      throw NullPointerException()
    }
    try {
      // If System.load throws, the finally check still runs, and an exception thrown there
      // replaces the original one.
      System.load(path)
    } finally {
      val finalListeners = listenersRef.get() as Array<LoadListener>?
      if (finalListeners != null && finalListeners.isNotEmpty()) {
        throw NullPointerException()
      }
    }
  }

  companion object {
    /**
     * 根据异常类型和已重试次数决定重试延迟。
     */
    @JvmStatic
    fun getRetryDelay(info: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
      // exception must be an IOException or null, otherwise this cast throws.
      var curr: Throwable? = info.exception as IOException?
      while (curr != null) {
        // Walks the whole cause chain; any of these types at any depth ends the search.
        if (curr is ParserException ||
          curr is FileNotFoundException ||
          curr is HttpDataSource.CleartextNotPermittedException ||
          curr is Loader.UnexpectedLoaderException ||
          curr is DataSourceException && curr.reason == 2008
        ) {
          // This is Long.MIN_VALUE + 1, media3's C.TIME_UNSET, which tells the loader not to
          // retry.
          return -9223372036854775807L
        }
        curr = curr.cause
      }
      // Each step of info.errorCount adds 1000 ms, capped at 5000 ms: 1 gives 0, 3 gives 2000, 10 gives
      // 5000.
      return minOf((info.errorCount - 1) * 1000, 5000).toLong()
    }

    @JvmStatic
    fun getRetryPolicy(
      context: LoadErrorHandlingPolicy.FallbackOptions,
      info: LoadErrorHandlingPolicy.LoadErrorInfo
    ): LoadErrorHandlingPolicy.FallbackSelection? {
      // Only an HTTP InvalidResponseCodeException with one of the listed statuses can lead to a
      // fallback; any other exception gets null.
      val exception = info.exception as IOException?

      if (exception is HttpDataSource.InvalidResponseCodeException) {
        when (exception.responseCode) {
          HttpURLConnection.HTTP_FORBIDDEN,
          HttpURLConnection.HTTP_NOT_FOUND,
          HttpURLConnection.HTTP_GONE,
          416 /* HTTP status code for "range not satisfiable" */,
          HttpURLConnection.HTTP_INTERNAL_ERROR,
          HttpURLConnection.HTTP_UNAVAILABLE -> {
            // Fallback type 1 is preferred and excluded for 300000 ms (five minutes). Type 2 comes
            // next, for 60000 ms (one minute). If neither is available, control reaches the final
            // null.
            if (context.isFallbackAvailable(1)) {
              return LoadErrorHandlingPolicy.FallbackSelection(1, 300000L)
            }

            if (context.isFallbackAvailable(2)) {
              return LoadErrorHandlingPolicy.FallbackSelection(2, 60000L)
            }
          }
        }
      }

      return null
    }

    @JvmStatic
    fun truncateUri(uri: Uri): String {
      var uriString = uri.toString()

      // A URI over 30 characters keeps its first 30 and gains "...", so a 40-character URI becomes
      // 33 characters; shorter ones come back unchanged.
      if (uriString.length > 30) {
        uriString = uriString.substring(0, 30) + "..."
      }
      return uriString
    }

    @JvmStatic
    @Synchronized
    fun getInstance(): ContentRangeParser {
      // @Synchronized on the companion locks the companion object, so concurrent first calls
      // create only one variant-0 instance.
      if (instance == null) {
        instance = ContentRangeParser(0)
      }
      return instance!!
    }

    @JvmField
    var instance: ContentRangeParser? = null

    @JvmStatic
    fun formatLength(length: Int): String {
      // Int.MAX_VALUE, the value parseContentRange uses for a range open to the end, formats as an
      // empty string; any other value formats as its decimal text.
      return if (length == Int.MAX_VALUE) {
        ""
      } else {
        length.toString()
      }
    }

    @JvmStatic
    fun parseContentRange(contentRange: String?): ContentRange? {
      if (contentRange == null) {
        return null
      }
      try {
        val parts = ContentRange.RANGE_HEADER_PATTERN.split(contentRange)
        // The split must give exactly four parts, the first being "bytes"; the rest are read as
        // start, end and total length.
        if (parts.size != 4) {
          throw IllegalArgumentException()
        }

        if (parts[0] != "bytes") {
          throw IllegalArgumentException()
        }

        // toInt throws NumberFormatException, a subclass of IllegalArgumentException, so
        // non-numeric parts are caught and rewrapped below.
        val start = parts[1].toInt()
        val end = parts[2].toInt()
        val length = parts[3].toInt()
        // Requires start < end < length, so a one-byte range with end equal to start is rejected
        // too.
        if (end <= start) {
          throw IllegalArgumentException()
        }
        if (length <= end) {
          throw IllegalArgumentException()
        }
        // With start 0, end 99 and length 200, 99 < 199 gives ContentRange(0, 99). With length
        // 100, end equals length - 1, so the end becomes Int.MAX_VALUE.
        return if (end < length - 1) {
          // 范围是部分的。
          ContentRange(start, end)
        } else {
          // 范围延伸到内容末尾，结束位置设为 Integer.MAX_VALUE。
          ContentRange(start, Int.MAX_VALUE)
        }
      } catch (e: IllegalArgumentException) {
        // Every failure, including the explicit checks above, is rethrown with the header text and
        // the original as its cause. A null Locale applies no localization when formatting.
        throw IllegalArgumentException(
          String.format(
            null as Locale?,
            "Invalid Content-Range header value: \"%s\"",
            contentRange
          ), e
        )
      }
    }
  }
}
