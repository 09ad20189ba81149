/*
 * Handles three broadcast actions: an upload request, a color-level change and a log flush. For an
 * upload, the JSON task is parsed into an UploadTask and handed to CylaZa.uploadInternal, while
 * the flush runs on CylaZa.executor. Each message goes to DensityUtils.logger when one is set, and
 * to android Log otherwise.
 */
package app.logupload

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import app.logging.DensityUtils
import app.process.ConfigParams
import app.util2.CommonUtils

import com.tencent.tddiag.upload.UploadTask

import com.google.gson.JsonParseException as v_2

import java.util.concurrent.atomic.AtomicBoolean

internal class DiagReceiver : BroadcastReceiver() {

  companion object {
    @JvmField
    val receiverRegistered = AtomicBoolean(false)
  }

  override fun onReceive(context: Context, intent: Intent) {
    when (intent.action) {
      "com.tencent.tddiag.ACTION_UPLOAD_LOG" -> {
        // A null config means setup has not run, so the upload and color-level actions throw; the
        // flush action does no such check.
        val enabled = ConfigParams.enabled ?: throw IllegalStateException("call CylaZa.install() first")
        if (enabled) {
          val task = intent.getStringExtra("task")
          val saveSync = intent.getBooleanExtra("saveSync", false)
          val msg = "onReceive uploadLog $task"
          val logger = DensityUtils.logger
          if (logger != null) {
            logger.printDiagnoseLog("cylaza.receiver", msg, null)
          } else {
            Log.i("cylaza.receiver", msg)
          }
          // A missing task extra is only logged; a JSON parse failure is logged and swallowed, so
          // the receiver does not crash.
          if (task != null) {
            try {
              CylaZa.uploadInternal(CommonUtils.fromJson(UploadTask::class.java, task), saveSync)
            } catch (e: v_2) {
              val errorLogger = DensityUtils.logger
              if (errorLogger != null) {
                errorLogger.printDiagnoseLog("cylaza.receiver", "parse task error", e)
              } else {
                Log.e("cylaza.receiver", "parse task error", e)
              }
            }
          }
        }
      }
      "com.tencent.tddiag.ACTION_SET_COLOR_LEVEL" -> {
        val enabled = ConfigParams.enabled ?: throw IllegalStateException("call CylaZa.install() first")
        if (!enabled) {
          val level = intent.getIntExtra("level", 0)
          val msg = "onReceive setColorLevel $level"
          val logger = DensityUtils.logger
          if (logger != null) {
            logger.printDiagnoseLog("cylaza.receiver", msg, null)
          } else {
            Log.i("cylaza.receiver", msg)
          }
          // The default 0 for a missing extra, and any value outside 1 to 7, is logged but not
          // applied.
          if (level in 1..7) {
            CylaZa.setColorLevel(level, false)
          }
        }
      }
      "com.tencent.tddiag.ACTION_FLUSH_LOG" -> {
        val logger = DensityUtils.logger
        if (logger != null) {
          logger.printDiagnoseLog("cylaza.core", "flushLog", null)
        } else {
          Log.i("cylaza.core", "flushLog")
        }
        // The flush runs on the executor rather than on the thread that delivered the broadcast.
        CylaZa.executor.execute { CylaZa.loggerAdapter.flushLog() }
      }
    }
  }
}
