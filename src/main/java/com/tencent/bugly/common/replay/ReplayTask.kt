/*
 * Runs one of several jobs, chosen by the type code. Type 0 forwards a screenshot bitmap result.
 * Type 1 parses a share Intent into ShareData and posts a type-2 task to the receiver's handler.
 * Type 2 updates the receiver's state and completes its queued requests. Any other code reports
 * events.
 */
package com.tencent.bugly.common.replay

import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import com.tencent.rmonitor.sla.AttaEventReporter
import share.ShareData
import app.share.ShareReceiver

// 简单任务执行类，支持多种任务执行
class ReplayTask(val type: Int, val target: Any?, val arg: Any?, val success: Boolean) :
    Runnable {

    /**
     * Builds the type-2 task that type 1 posts; data is null when the intent carried nothing
     * usable.
     */
    constructor(receiver: ShareReceiver, success: Boolean, data: ShareData?) : this(2, receiver, data, success)

    override fun run() {
        when (type) {
            0 -> BuglyReplayManagerScreenshotRecorderCallback.dispatchScreenshotRecorded(
                target as Bitmap, arg as BuglyReplayManager, success
            )

            1 -> {
                // 解析分享 Intent，再把结果投递出去
                val creater = target as ShareReceiver
                val intent = arg as Intent
                // A parse failure is logged and counted as no attachments, so text or a shortcut
                // id can still produce data.
                val attachmentUris = try {
                    creater.parseAttachments(intent)
                } catch (e: Exception) {
                    Log.e("TAG", "Error parsing attachments", e)
                    null
                }
                val sharedText = when (intent.action) {
                    "android.intent.action.SEND", "android.intent.action.SEND_MULTIPLE" ->
                        intent.getStringExtra("android.intent.extra.TEXT")
                    else -> null
                }
                // Falls back to the "conversationIdentifier" extra when the shortcut ID extra is
                // absent.
                val shortcutId = intent.getStringExtra("android.intent.extra.shortcut.ID")
                    ?: intent.getStringExtra("conversationIdentifier")
                var pendingData: ShareData? = null
                // ShareData is built only if at least one of the three values was found; otherwise
                // null is posted.
                if (attachmentUris != null || sharedText != null || shortcutId != null) {
                    pendingData = ShareData()
                    pendingData.attachments = attachmentUris
                    pendingData.conversationId = shortcutId
                    pendingData.text = sharedText
                    pendingData.groupName = null
                    pendingData.serviceName = null
                    pendingData.senderId = null
                    pendingData.imagePath = null
                }
                // The success flag passes through unchanged to the type-2 step, which runs on the
                // receiver's handler.
                creater.handler.post(ReplayTask(creater, success, pendingData))
            }

            2 -> {
                val delegate: ShareReceiver = target as ShareReceiver
                val data = arg as ShareData?
                val running = delegate.previewing
                val queue = delegate.pendingRequests
                // While previewing, it only releases a lease: no request completes and the
                // listener is not called.
                if (running) {
                    delegate.previewLeases.release()
                } else {
                    // Each queued request gets the same data under "result". The queue is then
                    // cleared so no request completes twice; with null data they complete with a
                    // null result.
                    if (success) {
                        delegate.awaitingResult = false
                        delegate.lastData = data
                        for (request in queue) {
                            val pendingArgs = request.arguments
                            pendingArgs["result"] = data
                            request.callback.complete(pendingArgs)
                        }
                        queue.clear()
                    }
                    // The listener is called whenever data is non-null, whether or not success is
                    // set.
                    if (data != null) {
                        delegate.listener?.onShared(data.toMap())
                    }
                }
            }
            else -> AttaEventReporter.reportEvents(
                target as AttaEventReporter, arg as List<*>?, success
            )
        }
    }
}
