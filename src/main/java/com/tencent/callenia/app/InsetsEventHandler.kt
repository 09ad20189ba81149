/*
 * Routes a Flutter EventChannel sink by channel number into one static holder: 1 goes to eventSink
 * here, 2 goes to MediaCaptureState, and any other number goes to ChatRecordsInterceptor. onCancel
 * clears the same holder, so sends after a cancel go nowhere.
 */
package com.tencent.callenia.app

import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

import io.flutter.plugin.common.EventChannel

// 按 channel 决定事件接收方：输入法动画、截屏/录屏状态，其余交给聊天记录拦截器。
class InsetsEventHandler(private val channel: Int) : EventChannel.StreamHandler {

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        when (channel) {
            CHANNEL_IME -> eventSink = events
            CHANNEL_MEDIA_CAPTURE -> MediaCaptureState.eventSink = events
            else -> {
                ChatRecordsInterceptor.sink = events
                // Events queued before a listener existed are replayed in order, then cleared so
                // that a later listen does not repeat them.
                if (ChatRecordsInterceptor.pendingEvents.isNotEmpty()) {
                    for (e in ChatRecordsInterceptor.pendingEvents) events.success(e)
                    ChatRecordsInterceptor.pendingEvents.clear()
                }
            }
        }
    }

    override fun onCancel(arguments: Any?) {
        when (channel) {
            CHANNEL_IME -> eventSink = null
            CHANNEL_MEDIA_CAPTURE -> MediaCaptureState.eventSink = null
            else -> ChatRecordsInterceptor.sink = null
        }
    }

    companion object {
        private const val CHANNEL_IME = 1
        /**
         * A newer listen on channel 1 replaces the earlier sink.
         */
        @JvmField
        var eventSink: EventChannel.EventSink? = null

        @JvmStatic
        fun sendInsetsEvent(phase: String, startBottom: Int, targetBottom: Int, hiding: Boolean) {
            eventSink?.success(
                mapOf(
                    Pair("phase", phase),
                    Pair("hiding", hiding),
                    Pair("startBottom", startBottom),
                    Pair("targetBottom", targetBottom),
                ),
            )
        }

        @JvmStatic
        fun isImeVisible(animation: WindowInsetsAnimationCompat): Boolean {
            // Returns true whenever the mask includes the IME type, for showing and hiding alike.
            return (animation.typeMask and WindowInsetsCompat.Type.ime()) != 0
        }
    }
}

private const val CHANNEL_MEDIA_CAPTURE = 2
