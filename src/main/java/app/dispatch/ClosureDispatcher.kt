/*
 * A single Function1 picks its behaviour from caseIndex, and each branch casts capturedA,
 * capturedB and the argument p to the types that branch expects. Some branches are completion
 * handlers: they pass a finished result, an error or a cancellation on to deferreds, jobs,
 * futures, prompts or method-channel results. Others remove finished entries from their owners,
 * hand login and share results to platform modules, or bind a pulled video stream to a view. Case
 * 6 turns touches on the remote-control view into remote mouse, button and wheel commands, or into
 * local zoom and pan. Case 14 pauses or resumes a recorder when the client is silenced. The
 * dispatcher keeps no state of its own, so all shared state lives in the captured objects.
 */
package app.dispatch

import app.bridge.AsyncResult
import app.bridge.DelayedAction
import app.bridge.PromptContext
import app.remote.RemoteControlSession
import app.remote.TouchGestureHandler
import app.remote.VideoPlatformView
import app.task2.DispatchTask
import app.task3.GraphCreator
import app.task3.SubscriptionSet
import recorder.InterruptionReason
import recorder.RecorderController
import recorder.StateKind
import recording.RecordingMode
import com.melsatra.insta360micsdk.internal.gs
import com.melsatra.insta360micsdk.internal.mt
import com.facebook.react.bridge.Promise
import com.landalia.sdk.MediaDefine
import com.evlenia.sdk.onekeylogin.OneidOneKeyLogin
import com.evlenia.sdk.qq.OneidQQModule
import com.evlenia.sdk.wechat.OneidWeChatModule
import com.tencent.mm.opensdk.modelmsg.SendAuth
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.webkit.JsPromptResult
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * 按 [caseIndex] 分发的合并回调，[capturedA]、[capturedB] 为各分支捕获的对象。
 */
class ClosureDispatcher(val caseIndex: Int,
                        val capturedA: Any?,
                        val capturedB: Any?
) : Function1<Any?, Any?> {

    /**
     * The return value depends on the branch: case 5 and case 6 return a Boolean, case 1 returns
     * null, the forwarding cases return whatever the called method returns, and the others return
     * Unit. If p is not the type the branch expects, the cast throws ClassCastException.
     */
    override fun invoke(p: Any?): Any? {
        return when (caseIndex) {

        // 完成后把条目从队列中移除
        0 -> {
            // capturedA is the registry that owns the queue, and capturedB is the entry to drop; p
            // is not used.
            val self = capturedA as EntryRegistry
            val localId = capturedB as PendingEntry
            self.queue.remove(localId)
            Unit
        }

        // 将异步结果回填到网页 prompt
        1 -> {
            val module = capturedA as PromptContext
            val promise = capturedB as JsPromptResult
            val wrapper = p as AsyncResult<String?>
            // On failure the error only goes to the owner's errorReporter, and the prompt result
            // is not touched here. On success a non-null string confirms the prompt and a null
            // value cancels it.
            if (wrapper.failed) {
                module.owner.errorReporter.report(wrapper.error!!)
            } else {
                val resultData = wrapper.value
                if (resultData != null) promise.confirm(resultData) else promise.cancel()
            }
            null
        }

        // 完成所有等待者，然后从等待列表中移除
        2 -> {
            // p is the completion cause, where null means normal completion. Every waiter in the
            // captured list gets the same outcome: Unit on success, or the same Throwable on
            // failure.
            val reason = capturedA as List<kotlinx.coroutines.CompletableDeferred<Any?>>
            val holder = capturedB as SubscriptionSet
            val cause = p as Throwable?

            if (cause != null) {
                for (item in reason) (item as kotlinx.coroutines.CompletableDeferred<Any?>).completeExceptionally(cause)
            } else {
                for (item in reason) (item as kotlinx.coroutines.CompletableDeferred<Any?>).complete(Unit)
            }

            // The removal happens under holder.lock, after the waiters are completed, so other
            // code that holds that lock never sees a completed waiter still listed as pending.
            synchronized(holder.lock) {
                holder.pending.removeAll(reason)
            }
            Unit
        }

        3 -> {
            // Removes the captured Job from the creator's continuations under the creator's lock;
            // p is not used.
            val self = capturedA as GraphCreator
            val ctx = capturedB as kotlinx.coroutines.Job
            synchronized(self.lock) {
                self.continuations.remove(ctx)
            }
            Unit
        }

        // Passes the WeChat module, the React Native Promise and the auth response unchanged to
        // OneidWeChatModule.onAuthResult.
        4 -> OneidWeChatModule.onAuthResult(capturedA as OneidWeChatModule, capturedB as Promise, p as SendAuth.Resp)

        // 把拉流画面绑定到视图
        5 -> {
            val active = capturedA as RemoteControlSession
            val displayManager = capturedB as TouchGestureHandler
            val view = p as VideoPlatformView
            val videoView = view.surfaceView
            // success is null when the session has no pullStream; otherwise it is the Boolean
            // returned by setView, with the letterboxed keep-ratio fill mode.
            val success = active.pullStream?.setView(videoView, MediaDefine.RenderFillMode.KEEP_RATION_BLACK)

            // The view is reported ready only when a pullStream exists, and, if the session is
            // active, only when setView also succeeded. For example, pullStream present, active =
            // false and setView false gives true; active = true with setView false gives false.
            val shouldProceed = success != null && (!active.active || success)
            if (shouldProceed) displayManager.onViewReady(view)
            shouldProceed
        }

        // 远程控制视图的触摸事件
        6 -> {
            val cMgr = capturedA as TouchGestureHandler
            val view = capturedB as VideoPlatformView
            val ev = p as MotionEvent

            // The event is ignored, and true is returned, when the handler is disabled, has no
            // active token, when the view is not the active one or not the instance registered for
            // its id, or when the view's token differs from the active token.
            if (cMgr.disabled || cMgr.activeToken == null || cMgr.activeViewId != view.viewId
                || view !== cMgr.viewsById[view.viewId] || cMgr.tokenMap[view.viewId] != cMgr.activeToken
            ) {
                true
            } else {
                val viewId = view.viewId

                // 按下时上报 exitTouch 事件
                if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                    // offset stays at 0,0 unless the container is attached to a window, because
                    // getLocationOnScreen is only read when it is attached.
                    val offset = IntArray(2)
                    val container = view.rootContainer
                    if (container.isAttachedToWindow) container.getLocationOnScreen(offset)

                    // The map sends view-local coordinates (lx, ly), raw screen coordinates (wx,
                    // wy), the container's screen origin (ox, oy) and its size (vw, vh), all as
                    // Double.
                    cMgr.emit(
                        mapOf(
                            "type" to "exitTouch",
                            "viewId" to viewId,
                            "lx" to ev.x.toDouble(),
                            "ly" to ev.y.toDouble(),
                            "wx" to ev.rawX.toDouble(),
                            "wy" to ev.rawY.toDouble(),
                            "ox" to offset[0].toDouble(),
                            "oy" to offset[1].toDouble(),
                            "vw" to container.width.toDouble(),
                            "vh" to container.height.toDouble()
                        )
                    )
                }

                // With no session the whole invoke returns false, the one path in this case that
                // does not return true. The exitTouch event above has already been sent for a
                // down.
                val ctx = cMgr.session ?: return false
                val displayMgr = ctx.displayState
                // While the display state is locked, events are ignored unless they come from the
                // registered active view.
                if (displayMgr.locked && (cMgr.activeViewId != viewId || view !== cMgr.viewsById[viewId])) {
                    true
                } else {
                    val vidPipeline = ctx.videoPipeline
                    val ctxAndroid = vidPipeline.context
                    val ctrlChannel = vidPipeline.remoteControl
                    val mapper = vidPipeline.coordinateMapper

                    // Before the mapper is configured, no events are processed. Any gesture still
                    // in progress (unusedFlag or consumed set) is reset first.
                    if (!mapper.isConfigured()) {
                        if (vidPipeline.unusedFlag || vidPipeline.consumed) vidPipeline.resetGesture()
                        return true
                    }
                    val action = ev.actionMasked

                    // In pull mode a gesture is followed only if it began with ACTION_DOWN in this
                    // handler. unusedFlag is set on down, cleared on up or cancel, and any event
                    // that arrives while it is clear is swallowed.
                    if (mapper.pullMode) {
                        if (action == MotionEvent.ACTION_DOWN) vidPipeline.unusedFlag = true
                        if (!vidPipeline.unusedFlag) return true
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            vidPipeline.unusedFlag = false
                        }
                    }

                    // 核心手势判断 (单指 vs 多指)
                    if (ev.pointerCount >= 2 || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP || vidPipeline.scaling) {
                        // ---- 多指与缩放逻辑块 ----
                        vidPipeline.cancelLongPress()
                        // When the multi-finger mode first starts, a held remote left button is
                        // released at the cursor, and the single-finger flags are cleared so a
                        // later single-finger event starts fresh.
                        if (!vidPipeline.scaling) {
                            vidPipeline.scaling = true
                            if (vidPipeline.holdActive) {
                                ctrlChannel.sendLeftButton(vidPipeline.cursorX, vidPipeline.cursorY, false)
                                vidPipeline.holdActive = false
                            }
                            vidPipeline.consumed = false
                            vidPipeline.doubleTapArmed = false
                            vidPipeline.skipNext = false
                        }

                        // 处理触点变化
                        when {
                            // A baseline (distance and midpoint) is recorded through onTouchDown
                            // when the second finger lands. It is also recorded when two fingers
                            // are present but no baseline distance exists and no gesture type has
                            // been chosen.
                            action == MotionEvent.ACTION_POINTER_DOWN && ev.pointerCount == 2 -> vidPipeline.onTouchDown(ev)
                            ev.pointerCount >= 2 && vidPipeline.pointerDistance <= 0f && vidPipeline.gestureType == 0 -> vidPipeline.onTouchDown(ev)
                        }

                        if (ev.pointerCount >= 2) {
                            // gestureType 0 means undecided, 1 means pinch and 2 means scroll, as
                            // set below. Type 3 skips all of the two-finger processing.
                            if (vidPipeline.gestureType != 3) {
                                val x0 = ev.getX(0); val y0 = ev.getY(0)
                                val x1 = ev.getX(1); val y1 = ev.getY(1)
                                val midX = (x0 + x1) * 0.5f
                                val midY = (y0 + y1) * 0.5f
                                // Only pointer indices 0 and 1 are used; with three or more
                                // fingers, the rest are ignored for the midpoint and the distance.
                                val pinchD = hypot((x1 - x0).toDouble(), (y1 - y0).toDouble()).toFloat()
                                val touchSlop = ViewConfiguration.get(ctxAndroid).scaledTouchSlop.toFloat()

                                // The gesture is classified once, on the first move after a
                                // baseline while the type is still 0.
                                if (action == MotionEvent.ACTION_MOVE && vidPipeline.gestureType == 0 && vidPipeline.pointerDistance > 0f) {
                                    val deltaPinch = abs(pinchD - vidPipeline.pointerDistance)
                                    val directionalThr = hypot((midX - vidPipeline.midX).toDouble(), (midY - vidPipeline.midY).toDouble()).toFloat()

                                    when {
                                        // Whichever change is larger wins once it passes the touch
                                        // slop. With a slop of 8, a distance change of 20 and a
                                        // midpoint shift of 5, the gesture becomes a pinch; with a
                                        // change of 3 and a shift of 12, it becomes a scroll.
                                        // flingOffset then holds the current finger distance as
                                        // the pinch reference.
                                        deltaPinch > touchSlop && deltaPinch > directionalThr -> {
                                            vidPipeline.gestureType = 1; vidPipeline.flingOffset = pinchD.toFloat()
                                            Log.d("WBRemoteControl", "multi -> PINCH spanDelta=$deltaPinch move=$directionalThr")
                                        }
                                        directionalThr > touchSlop && directionalThr > deltaPinch -> {
                                            // tapEnabled records the scroll axis: true (vertical)
                                            // when the midpoint moved at least as far vertically
                                            // as horizontally. Ties count as vertical.
                                            vidPipeline.gestureType = 2; vidPipeline.tapEnabled = abs(midY - vidPipeline.midY) >= abs(midX - vidPipeline.midX)
                                            val mx = vidPipeline.midX; val my = vidPipeline.midY
                                            vidPipeline.lastMidX = mx; vidPipeline.lastMidY = my
                                            vidPipeline.accumulatedDelta = 0f

                                            // The scroll anchors at the baseline midpoint. If that
                                            // point maps inside the picture, the remote cursor
                                            // moves there and flinging is set; otherwise flinging
                                            // is false. The anchor is kept in scrollStepX/Y.
                                            val coords = mapper.viewToPixel(mx, my)
                                            vidPipeline.flinging = if (coords != null && mapper.isPointInside(mx, my, coords)) {
                                                val clamped = mapper.clampPoint(coords[0], coords[1])
                                                vidPipeline.setCursorX(clamped[0]); vidPipeline.setCursorY(clamped[1])
                                                ctrlChannel.sendMouseMove(vidPipeline.cursorX, vidPipeline.cursorY); true
                                            } else false

                                            vidPipeline.scrollStepX = vidPipeline.cursorX; vidPipeline.scrollStepY = vidPipeline.cursorY
                                            Log.d("WBRemoteControl", "multi -> SCROLL vertical=${vidPipeline.tapEnabled}")
                                        }
                                    }
                                }

                                // 缩放 (Pinch) 计算
                                if (vidPipeline.gestureType == 1 && action == MotionEvent.ACTION_MOVE) {
                                    if (!(vidPipeline.flingOffset <= 0f)) {
                                        // The scale step is the ratio of the current finger
                                        // distance to the previous one, and the reference is then
                                        // updated so steps multiply. For example, 220 / 200 gives
                                        // 1.1.
                                        val rawScale = pinchD / vidPipeline.flingOffset
                                        vidPipeline.flingOffset = pinchD.toFloat()

                                        if (rawScale.isFinite() && rawScale > 0f && mapper.width > 0 && mapper.height > 0) {
                                            if (!mapper.pullMode || (mapper.isConfigured() && midX.isFinite() && midY.isFinite())) {
                                                if (mapper.pullMode) mapper.pullRenderZoom()
                                                // The zoom is clamped to the range 1 to 4, so 3.8 ×
                                                // 1.1 = 4.18 becomes 4. Changes smaller than 1e-4
                                                // are dropped, so no transform is sent for them.
                                                val nextScale = (mapper.scale * rawScale).coerceIn(1f, 4f)
                                                if (!(abs(nextScale - mapper.scale) < 1.0E-4f)) {
                                                    // 以双指中点为锚点：nextOffsetX = (midX - (midX - (offsetX + shiftX) * width) / lastScale * nextScale - shiftX * width) / width
                                                    mapper.offsetX = (midX - (midX - (mapper.offsetX + mapper.shiftX) * mapper.width) / mapper.scale * nextScale - mapper.shiftX * mapper.width) / mapper.width.toFloat()
                                                    // Applies the same anchor formula vertically. For
                                                    // example, with midX 100, width 1000, offset 0,
                                                    // shift 0 and the scale going from 1 to 2, offsetX
                                                    // becomes (100 − 100 × 2) / 1000 = −0.1, so the
                                                    // content under the midpoint stays under it.
                                                    mapper.offsetY = (midY - (midY - (mapper.offsetY + mapper.shiftY) * mapper.height) / mapper.scale * nextScale - mapper.shiftY * mapper.height) / mapper.height.toFloat()
                                                    mapper.scale = nextScale
                                                    // Offsets are clamped after the scale is stored, so
                                                    // the clamp uses the new scale before listeners are
                                                    // notified.
                                                    mapper.clampOffsets()
                                                    mapper.notifyTransform()
                                                }
                                            }
                                        }
                                        if (Log.isLoggable("WBRemoteControl", Log.DEBUG)) {
                                            Log.d("WBRemoteControl", "gestureEmit kind=pinch scale=${mapper.scale} fx=${midX.toInt()} fy=${midY.toInt()}")
                                        }
                                    }
                                }

                                // 滚轮 (Scroll) 计算
                                if (vidPipeline.gestureType == 2 && action == MotionEvent.ACTION_MOVE) {
                                    // In pull mode wheel events are sent only if the scroll start
                                    // mapped inside the picture and the anchor is still in bounds.
                                    // Otherwise scrolling is switched off for the rest of the
                                    // gesture, and the accumulated movement is discarded.
                                    if (!mapper.pullMode || (vidPipeline.flinging && vidPipeline.isInBounds(vidPipeline.scrollStepX, vidPipeline.scrollStepY))) {
                                        val directionDelta = if (vidPipeline.tapEnabled) midY - vidPipeline.lastMidY else midX - vidPipeline.lastMidX
                                        vidPipeline.lastMidX = midX; vidPipeline.lastMidY = midY
                                        vidPipeline.accumulatedDelta += directionDelta

                                        // One wheel notch needs 12 dp of finger movement, and the
                                        // value is at least 1 px. At density 2.75 that is 33 px;
                                        // at 0.04 the rounded value 0 is raised to 1.
                                        val wheelTrigger = max(1, (ctxAndroid.resources.displayMetrics.density * 12f).roundToInt())
                                        var targetX = vidPipeline.scrollStepX
                                        var targetY = vidPipeline.scrollStepY
                                        // If the anchor has left the mapper bounds, the wheel is
                                        // sent at the current cursor position instead.
                                        if (!mapper.inBounds(targetX, targetY)) {
                                            targetX = vidPipeline.cursorX
                                            targetY = vidPipeline.cursorY
                                        }

                                        // Whole notches are emitted and the remainder is kept. An
                                        // accumulation of 70 with a 33 px step sends two +1 wheels
                                        // and leaves 4; −40 sends one −1 and leaves −7.
                                        while (vidPipeline.accumulatedDelta >= wheelTrigger) {
                                            ctrlChannel.sendWheel(1, targetX, targetY, vidPipeline.tapEnabled)
                                            vidPipeline.accumulatedDelta -= wheelTrigger
                                        }
                                        while (vidPipeline.accumulatedDelta <= -wheelTrigger) {
                                            ctrlChannel.sendWheel(-1, targetX, targetY, vidPipeline.tapEnabled)
                                            vidPipeline.accumulatedDelta += wheelTrigger
                                        }
                                    } else {
                                        vidPipeline.flinging = false
                                        vidPipeline.accumulatedDelta = 0f
                                    }
                                }
                            }
                        }

                        // 多指抬起 / 手势退出
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            // A gesture that ends on up while still undecided is passed to
                            // onTapConfirmed. Every end or cancel then resets all multi-finger
                            // state and pointer ids, so the next down starts unclassified.
                            if (action == MotionEvent.ACTION_UP && vidPipeline.gestureType == 0) vidPipeline.onTapConfirmed(ev)
                            vidPipeline.scaling = false; vidPipeline.gestureType = 0; vidPipeline.pointerDistance = 0f
                            vidPipeline.accumulatedDelta = 0f; vidPipeline.flinging = false; vidPipeline.flingOffset = 0f
                            vidPipeline.primaryPointerId = -1; vidPipeline.secondaryPointerId = -1
                        } else if (action == MotionEvent.ACTION_POINTER_UP && ev.pointerCount <= 2 && vidPipeline.gestureType == 0) {
                            // When the second finger lifts before any pinch or scroll was chosen,
                            // onTapConfirmed is also called, even though the gesture has not fully
                            // ended.
                            vidPipeline.onTapConfirmed(ev)
                        }
                        true
                    } else {
                        // ---- 单指点击与长按拖拽逻辑块 ----
                        val currentTime = System.currentTimeMillis()
                        // A cancelled single-finger gesture stops the long-press timer and ends
                        // the tap through onTapUp with the flag set to true. Note that onTapUp
                        // takes x, time, y in that order.
                        if (ev.actionMasked == MotionEvent.ACTION_CANCEL) {
                            vidPipeline.cancelLongPress()
                            vidPipeline.onTapUp(vidPipeline.cursorX, currentTime, vidPipeline.cursorY, true)
                            return true
                        }

                        val coords = mapper.viewToPixel(ev.x, ev.y)
                        // A point that cannot be mapped to picture pixels resets the gesture
                        // instead of being sent.
                        if (coords == null) {
                            vidPipeline.resetGesture()
                            return true
                        }

                        // The mapped point and whether the touch lies inside the picture are
                        // computed once and shared by the down, move and up branches below.
                        val interiorValidity = mapper.isPointInside(ev.x, ev.y, coords)
                        when (ev.actionMasked) {
                            MotionEvent.ACTION_DOWN -> {
                                // The down time and position are kept as references:
                                // flingVelocityX/Y hold the down point for the slop test, and
                                // scrollX/Y hold the last point for pan deltas.
                                vidPipeline.lastTapTime = currentTime; vidPipeline.flingVelocityX = ev.x; vidPipeline.flingVelocityY = ev.y
                                vidPipeline.scrollX = ev.x; vidPipeline.scrollY = ev.y
                                vidPipeline.tapCancelled = false; vidPipeline.skipTap = false; vidPipeline.wasDoubleTap = false

                                // A down outside the picture sets skipNext, so the later moves
                                // neither move the remote cursor nor start a drag, and a zoomed
                                // move pans instead.
                                if (!interiorValidity) {
                                    vidPipeline.skipNext = true; vidPipeline.consumed = false; vidPipeline.doubleTapArmed = false
                                    return true
                                }

                                val clamped = mapper.clampPoint(coords[0], coords[1])
                                vidPipeline.lastTapX = clamped[0]; vidPipeline.lastTapY = clamped[1]
                                vidPipeline.setCursorX(vidPipeline.lastTapX); vidPipeline.setCursorY(clamped[1])
                                vidPipeline.ignoreTap = false; vidPipeline.consumed = true; vidPipeline.holdActive = false; vidPipeline.skipNext = false

                                // 触发 500ms 长按倒计时
                                vidPipeline.cancelLongPress()
                                // Any earlier long-press action is cancelled first, so only one
                                // DelayedAction can be pending. It runs on mainHandler 500 ms
                                // after the down unless cancelLongPress removes it.
                                val actionRunnable = DelayedAction(vidPipeline, 12)
                                vidPipeline.pendingRunnable = actionRunnable
                                vidPipeline.mainHandler.postDelayed(actionRunnable, 500L)

                                // When zoomed in, the cursor move for the down is held back
                                // through wasDoubleTap, because the gesture may turn out to be a
                                // local pan.
                                if (mapper.scale > 1.01f) vidPipeline.wasDoubleTap = true
                                else ctrlChannel.sendMouseMove(vidPipeline.cursorX, vidPipeline.cursorY)
                            }

                            MotionEvent.ACTION_MOVE -> {
                                var blockTap = false
                                // In pull mode, moving outside the picture blocks cursor updates
                                // for this event, and ignoreTap is set for the rest of the touch.
                                if (mapper.pullMode && !interiorValidity) blockTap = true
                                if (blockTap) vidPipeline.ignoreTap = true

                                // 放大状态下的单指：平移画面或远程拖拽
                                val isZoomedScroll = mapper.scale > 1.01f && !vidPipeline.holdActive
                                if (isZoomedScroll) {
                                    val dx = ev.x - vidPipeline.scrollX
                                    val dy = ev.y - vidPipeline.scrollY
                                    vidPipeline.scrollX = ev.x; vidPipeline.scrollY = ev.y

                                    // Until the finger leaves the touch slop around the down
                                    // point, a zoomed move does nothing; if the pan was already
                                    // chosen, the long press is cancelled.
                                    if (!vidPipeline.tapCancelled) {
                                        val slop = ViewConfiguration.get(ctxAndroid).scaledTouchSlop.toFloat()
                                        if (abs(ev.x - vidPipeline.flingVelocityX) <= slop && abs(ev.y - vidPipeline.flingVelocityY) <= slop) {
                                            if (vidPipeline.skipTap) vidPipeline.cancelLongPress()
                                            return true
                                        }
                                        vidPipeline.tapCancelled = true
                                        // The choice is made once per touch: pan the local view if
                                        // the down was outside the picture or the slop was crossed
                                        // within 500 ms of the down. Otherwise the move falls
                                        // through to remote dragging. Leaving the slop at 200 ms
                                        // pans; at 700 ms it drags.
                                        vidPipeline.skipTap = vidPipeline.skipNext || currentTime - vidPipeline.lastTapTime < 500L
                                        Log.d("WBRemoteControl", "zoomedSingleFinger -> ${if (vidPipeline.skipTap) "PAN" else "REMOTE_DRAG"}")
                                    }
                                    if (vidPipeline.skipTap) {
                                        mapper.panBy(dx, dy)
                                        vidPipeline.cancelLongPress()
                                        return true
                                    }
                                }

                                // The cursor follows the finger in clamped picture coordinates
                                // unless the down was outside the picture or this move is blocked.
                                if (!vidPipeline.skipNext && !blockTap) {
                                    val clamped = mapper.clampPoint(coords[0], coords[1])
                                    vidPipeline.setCursorX(clamped[0]); vidPipeline.setCursorY(clamped[1])

                                    if (!vidPipeline.ignoreTap) {
                                        // Movement of more than 25 pixels on either axis from the
                                        // down point sets ignoreTap for the rest of the touch.
                                        val dist = Math.max(abs(vidPipeline.cursorX - vidPipeline.lastTapX), abs(vidPipeline.cursorY - vidPipeline.lastTapY))
                                        if (dist > 25) vidPipeline.ignoreTap = true
                                    }

                                    // A drag starts only after the finger has been down for at
                                    // least 500 ms, has moved more than 8 pixels, and no button is
                                    // held yet.
                                    val hasOutedBoundary = currentTime - vidPipeline.lastTapTime >= 500L
                                    val dragDistance = Math.max(abs(vidPipeline.cursorX - vidPipeline.lastTapX), abs(vidPipeline.cursorY - vidPipeline.lastTapY))

                                    // 处理长按转换为拖动 (Drag)
                                    if (!vidPipeline.holdActive && hasOutedBoundary && dragDistance > 8) {
                                        // No drag starts if the down point is outside the bounds
                                        // known to the pipeline.
                                        if (!vidPipeline.isInBounds(vidPipeline.lastTapX, vidPipeline.lastTapY)) return true

                                        // 放大时按下阶段推迟的光标移动在此补发
                                        if (vidPipeline.wasDoubleTap) {
                                            vidPipeline.wasDoubleTap = false
                                            ctrlChannel.sendMouseMove(vidPipeline.lastTapX, vidPipeline.lastTapY)
                                        }
                                        val pressed = ctrlChannel.sendLeftButton(vidPipeline.lastTapX, vidPipeline.lastTapY, true)
                                        // In pull mode the button counts as held only when
                                        // sendLeftButton reports success; otherwise it is always
                                        // treated as held.
                                        vidPipeline.holdActive = !mapper.pullMode || pressed
                                    }
                                    // Every move that reaches this point sends the cursor
                                    // position, whether or not a button is held.
                                    ctrlChannel.sendMouseMove(vidPipeline.cursorX, vidPipeline.cursorY)
                                }
                            }

                            // 单指松开
                            MotionEvent.ACTION_UP -> {
                                vidPipeline.cancelLongPress()
                                // In pull mode, a release outside the picture ends the tap at the
                                // last cursor position with the flag set. Otherwise it ends at the
                                // mapped release point with the flag cleared.
                                if (mapper.pullMode && !interiorValidity) vidPipeline.onTapUp(vidPipeline.cursorX, currentTime, vidPipeline.cursorY, true)
                                else vidPipeline.onTapUp(coords[0], currentTime, coords[1], false)
                            }
                        }
                        true
                    }
                }
            }
        }

        // 完成后撤销尚未执行的延迟任务
        7 -> {
            (capturedA as Kb.d_2).d.removeCallbacks(capturedB as DispatchTask)
            Unit
        }

        // Passes both captured values and the byte array unchanged to mt.a.
        8 -> mt.a(capturedA as gs, capturedB as kotlin.jvm.internal.Ref.ObjectRef<Any?>, p as ByteArray)

        // 分享失败时重置状态并回报错误
        9 -> {
            val service = capturedA as I5.b_2
            val hook = capturedB as io.flutter.plugin.common.MethodChannel.Result
            // p is a Kotlin Result. A success does nothing in this branch; only a failure resets
            // the captured state and reports.
            val result = p as Result<*>
            val err = result.exceptionOrNull()
            if (err != null) {
                // On failure, state.c is set to true and state.b is cleared before the Flutter
                // error is sent.
                val state = service.d as X9.b_2
                state.c.set(true)
                state.b = null
                // The Flutter error carries the fixed code "Share failed", the exception message
                // and the exception itself as details.
                hook.error("Share failed", err.message, err)
            }
            Unit
        }

        10 -> {
            val objects = capturedA as HashMap<O.F0_2, a0.d_2>
            val context = capturedB as U.C_2
            val property = p as O.F0_2
            // requireNotNull throws IllegalArgumentException if the map has no entry for the
            // property, so the property must have been registered first. The branch returns
            // whatever mergeConfigs returns.
            val entry = requireNotNull(objects[property])
            property.mergeConfigs(context, entry.a, entry.b)
        }

        // Hands the callback, the Handler and the result map to OneidOneKeyLogin.deliverResult.
        11 -> OneidOneKeyLogin.deliverResult(capturedA as Function1<Any, Any?>, capturedB as Handler, p as Map<Any?, Any?>)

        // Passes a dispatcher, the captured value and the result map to onPrewarmInitResult.
        12 -> OneidOneKeyLogin.onPrewarmInitResult(capturedA as ClosureDispatcher, capturedB as Yb.w_2, p as Map<Any?, Any?>)

        // Passes the QQ module, the Promise and the result map unchanged to
        // OneidQQModule.onSendAuthResult.
        13 -> OneidQQModule.onSendAuthResult(capturedA as OneidQQModule, capturedB as Promise, p as Map<Any?, Any?>)

        // 客户端静音状态变化：系统中断时暂停录音，恢复时按条件自动继续
        14 -> {
            val recorderEngine = capturedA as RecorderController
            val macroToken = capturedB
            val action = p as Boolean

            // The captured token ties this callback to one owner of the recorder. Signals that
            // arrive after ownership has changed are only logged.
            if (recorderEngine.ownerToken !== macroToken) {
                recorderEngine.logger.log("platform=android event=clientSilenced silenced=$action action=ignoreStale")
                return Unit // 令牌已过期，忽略该信号
            }

            // clientSilenced is updated before the recorder check, so it tracks the latest signal
            // even when no recorder exists.
            recorderEngine.clientSilenced = action

            if (action) {
                val recorderEntity = recorderEngine.interruptionRecorder
                if (recorderEntity == null) {
                    recorderEngine.logger.log("platform=android event=systemInterruption source=clientSilenced:true action=ignoreNoRecorder")
                    return Unit // 没有录音器时不做处理
                }

                // The paused state is read before the lock. A recorder that is already paused is
                // marked interrupted, but its reason is not changed to SYSTEM.
                val isCurrentlyPaused = recorderEntity.isPaused()
                var interruptedHasChanged = false

                val stateCtx = recorderEngine.recorderState
                // The lock is on recorderState, and the owner is checked again inside it, so the
                // flags change only while this token still owns the state.
                synchronized(stateCtx) {
                    if (stateCtx.owner === macroToken) {
                        stateCtx.interrupted = true
                        if (!isCurrentlyPaused) {
                            stateCtx.reason = InterruptionReason.SYSTEM
                            interruptedHasChanged = true
                        }
                    }
                }

                recorderEngine.logger.log("platform=android event=systemInterruption source=clientSilenced:true paused=$isCurrentlyPaused clientSilenced=${recorderEngine.clientSilenced} action=${if (interruptedHasChanged) "pause" else "ignore"}")

                // pause() is called outside the lock, and only when this branch set the SYSTEM
                // reason.
                if (interruptedHasChanged) {
                    recorderEntity.pause()
                }
            } else {
                val queryRecorder = recorderEngine.interruptionRecorder
                if (queryRecorder == null) {
                    recorderEngine.logger.log("platform=android event=systemRecovery source=clientSilenced:false action=ignoreNoRecorder")
                    return Unit // 没有录音器时不做处理
                }

                val capSession = recorderEngine.recordingSession
                // Auto-resume needs a session in PAUSE_RESUME mode; with no session the condition
                // is false.
                val conditionsMetForResume = capSession?.mode == RecordingMode.PAUSE_RESUME
                val isSystemPaused = queryRecorder.isPaused()

                var gateResume = false
                val recorderContextBuffer = recorderEngine.recorderState
                // Resuming also requires the state to be resumable, stateKind NONE and the reason
                // SYSTEM. A pause made for any other reason stays paused, and interrupted is still
                // cleared.
                synchronized(recorderContextBuffer) {
                    if (recorderContextBuffer.owner === macroToken) {
                        recorderContextBuffer.interrupted = false
                        // 仅当暂停由系统中断引起、且会话支持暂停后继续时才自动恢复
                        if (isSystemPaused && conditionsMetForResume && recorderContextBuffer.resumable && recorderContextBuffer.stateKind == StateKind.NONE && recorderContextBuffer.reason == InterruptionReason.SYSTEM) {
                            recorderContextBuffer.reason = InterruptionReason.NONE
                            recorderContextBuffer.resumable = true
                            gateResume = true
                        }
                    }
                }
                recorderEngine.logger.log("platform=android event=systemRecovery source=clientSilenced:false paused=$isSystemPaused clientSilenced=${recorderEngine.clientSilenced} autoResume=$conditionsMetForResume action=${if (gateResume) "resume" else "ignore"}")

                // isPaused is checked again before resume(), because the recorder's state may have
                // changed since the lock was released.
                if (gateResume && queryRecorder.isPaused()) {
                    queryRecorder.resume()
                }
            }
            Unit
        }

        // 源完成后把结果转交给目标
        15 -> {
            val valReader = capturedA as kotlinx.coroutines.Deferred<Any?>
            val actionQueue = capturedB as kotlinx.coroutines.CompletableDeferred<Any?>
            // p is the source's completion cause. When it is null the source finished normally, so
            // getCompleted returns its value without suspending.
            val cause = p as Throwable?

            if (cause != null) {
                // 源被取消时同样取消目标
                if (cause is CancellationException) {
                    (actionQueue as kotlinx.coroutines.Job).cancel(cause)
                } else {
                    // 其它异常：以该异常完成目标
                    (actionQueue as kotlinx.coroutines.CompletableDeferred<Any?>).completeExceptionally(cause)
                }
            } else {
                // 以源的结果完成目标
                val res = valReader.getCompleted()
                (actionQueue as kotlinx.coroutines.CompletableDeferred<Any?>).complete(res)
            }
            Unit
        }

        // 完成后把结果、取消或异常交给 completer
        else -> {
            // A Guava SettableFuture is completed from the captured Deferred once that Deferred
            // finishes.
            val job = capturedA as com.google.common.util.concurrent.SettableFuture<Any?>
            val continuation = capturedB as kotlinx.coroutines.Deferred<Any?>
            val cause = p as Throwable?

            if (cause != null) {
                if (cause is CancellationException) {
                    // With cancel(false) the future is cancelled without interrupting any thread
                    // that is running its work.
                    job.cancel(false)
                } else {
                    job.setException(cause)
                }
            } else {
                // The value is read only when the cause is null, that is, after normal completion.
                job.set(continuation.getCompleted())
            }
            Unit
        }
        }
    }
}
