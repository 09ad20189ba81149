/*
 * Builds and queues diagnostic reports. Lazily resolved host and device values feed the report URL
 * that ReportTask assembles. sendReport packs thread and debug flags with a code and a field map,
 * then hands a ReportTask to the upload executor. The two result reporters turn UploadTask state
 * into fixed numeric fields under codes 513 and 514.
 */
package app.logupload

import android.app.ActivityManager
import android.os.Build
import android.os.Debug
import android.os.Looper
import android.os.SystemClock

import app.util2.CommonUtils

import com.tencent.tddiag.upload.UploadTask

object DiagHelper {

  val sdkVersion: String = Build.VERSION.SDK_INT.toString()
  /**
   * Each lazy value is resolved on its first .value read and reused after that; only sdkVersion is
   * read eagerly.
   */
  val uploadExecutor = lazy { provideUploadExecutor() }
  val debugSwitch = lazy { BuildConfig.DEBUG || ReporterConfigurator.get().debug }
  val hostName = lazy { provideHostName() }
  val hostAddress = lazy { provideHostAddress() }
  val installId = lazy { provideInstallId() }
  val deviceInfo = lazy { provideDeviceInfo() }

  var deviceTdId: String = ""

  /**
   * 编码参数
   * uri参数使用$分割，先replace原来参数里的$
   */
  fun encodeParam(o: Any?): String {
    // Lists are joined with $ and each element is encoded recursively, so listOf("a$b", 2) gives
    // a\$b$2; a null arrives as the text null.
    return when (o) {
      is List<*> -> o.joinToString("$") { encodeParam(it) }
      else -> o.toString().replace("$", "\\$")
    }
  }

  fun sendReport(code: Int, map: Map<String, Any?>) {
    val isMainThread = Looper.getMainLooper().thread === Thread.currentThread()
    // bit 0: not on the main thread, bit 1: debugger attached, bit 2: debug switch or monkey run
    val i2 = (if (isMainThread) 0 else 1) or
        (if (Debug.isDebuggerConnected()) 2 else 0) or
        (if (debugSwitch.value || ActivityManager.isUserAMonkey()) 4 else 0)
    // A report sent from a worker thread with the debug switch on and no debugger gets flags 1 or
    // 4 = 5; ReportTask sends the flags as af and the code as code.
    uploadExecutor.value.execute(ReportTask(i2, code, map))
  }

  fun reportPackResult(success: Boolean, task: UploadTask, errorCode: Int, msg: String) {
    DiagHelper.sendReport(513, mapOf(
        "status" to (if (success) 1 else 0),
        "cost" to (SystemClock.elapsedRealtime() - task.packStartTime),
        "source" to when (task.uploadType) {
          // Upload types 1 to 3 are passed through; any other value is reported as 0.
          1 -> 1
          2 -> 2
          3 -> 3
          else -> 0
        },
        "task_id" to task.taskKey.toString(),
        "extra1" to when (success) {
          true -> 0
          else -> when (errorCode) {
            5 -> 1
            2 -> 2
            3 -> 3
            else -> 0
          }
        },
        "extra2" to task.zipSize,
        "extra3" to task.retryCount,
        "extra4" to CommonUtils.cutToBytes(500, msg)
    ))
  }

  fun reportUploadResult(success: Boolean, task: UploadTask, errorCode: Int, msg: String) {
    sendReport(
        514, mapOf(
        "status" to (if (success) 1 else 0),
        "cost" to (SystemClock.elapsedRealtime() - task.uploadStartTime),
        "source" to when (task.uploadType) {
          1 -> 1
          2 -> 2
          3 -> 3
          else -> 0
        },
        "task_id" to task.taskKey.toString(),
        "upload_type" to (if (task.partCount > 0) 1 else 0),
        "extra1" to when (success) {
          true -> 0
          else -> when (errorCode) {
            -2 -> 9
            // The checks below run in order and the first match wins, so a task with one part and
            // no etag list reports 8, not 5.
            1 -> 2
            else -> when {
              task.ticket == null -> 3
              task.urlPrefix.isNullOrEmpty() -> 4
              task.partCount < 2 -> 8
              task.etagList == null -> 5
              task.etagList!!.any { it.isNullOrEmpty() } -> 6
              else -> 7
            }
          }
        },
        "extra2" to task.zipSize,
        "extra3" to task.retryCount,
        "extra4" to CommonUtils.cutToBytes(500, msg)
    ))
  }
}
