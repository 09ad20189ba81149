/*
 * Bundles many unrelated deferred actions behind one Runnable. The constructor captures a selector
 * and two untyped arguments, and run() casts those arguments to the types its chosen branch needs.
 * Most branches forward to a method defined elsewhere. A few do the work inline: blurring a
 * recorded screenshot, attaching GL input and output surfaces for two renderers, folding player
 * position updates, forwarding playback metrics and tracking audio routing. Branch 27 schedules
 * branch 28 by posting a new instance to a handler, so branch 28 runs on that handler's thread.
 */
package com.facebook.react.bridge.queue

import replay.BlurVisitor

import sessions.SessionHolder

import tasks.SurfaceTask

import callbacks.SurfaceCallback

import app.camera2.DispatchHolder
import app.camera2.FrameRequest
import app.camera2.FrameRunnable
import camerasurface.SurfaceEvent

import media.PlaybackAttributes
import media.Timeline

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.SurfaceTexture
import android.media.AudioDeviceInfo
import android.media.AudioRouting
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.os.Handler
import android.view.Surface
import android.view.View
import android.view.ViewParent

import androidx.core.view.o_2
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.N_2
import androidx.recyclerview.widget.j_2

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.common.futures.SimpleSettableFuture
import com.facebook.react.fabric.mounting.SurfaceMountingManager
import com.facebook.react.internal.ChoreographerProvider
import com.facebook.react.modules.core.ReactChoreographer
import com.facebook.react.modules.statusbar.StatusBarModule
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.events.EventDispatcher
import com.evlenia.sdk.onekeylogin.OneidOneKeyLogin
import com.reactnativecommunity.webview.RNCWebView
import com.swmansion.reanimated.NodesManager
import com.swmansion.reanimated.ReanimatedModule
import com.swmansion.reanimated.layoutReanimation.SharedTransitionManager
import com.tencent.bugly.common.replay.ScreenshotRecorder
import com.tencent.bugly.common.replay.viewhierarchy.ViewHierarchyNode
import com.tencent.bugly.common.reporter.IReporter
import com.tencent.bugly.common.reporter.data.ReportData
import com.tencent.rmonitor.base.reporter.ReporterMachine
import com.tencent.rmonitor.common.logger.Logger
import com.tencent.rmonitor.looper.meta.StackQueue
import com.tencent.rmonitor.looper.provider.StackQueueProvider

import processing.FrameListener
import processing.SurfaceHandle
import processing.SurfaceRenderer

import gl.GlUtils

import playback.LockHolder
import playback.PeriodHolder
import playback.PlaybackInfo
import playback.PlayerState
import playback.PlaylistTimeline
import playback.PositionUpdate
import playback.ReportHolder

import logging.LogTags

import analytics.EventFactory
import analytics.EventReporter

import compat.ActivityDelegate

import audio.AudioRouteInfo
import audio.AudioRouteListener
import audio.AudioRouteManager

import java.util.Arrays
import java.util.HashSet
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

import source.ButtonId

import login.ResponseHolder
import util.BroadcastSender
import functions.EventConsumer
import routing.AudioRoutingListener
import config.SetHolder
import options.OptionHolder
import dualsurface.SurfaceListener
import dualsurface.SurfaceManager

/** Runs one of several deferred actions, selected by [b], on the captured [c] and [d]. */
class a_2(val b: Int, val c: Any?, val d: Any?) : Runnable {
  /**
   * Each call runs exactly one branch, chosen by b; any selector outside 0 to 28 falls through to
   * the else branch.
   */
  override fun run() {
    when (b) {
      // Cases 0 to 9 cast c and d to the argument types of the delegated method and pass them
      // straight through, so an instance built with a mismatched pair fails with
      // ClassCastException only when run, not when constructed.
      0 -> MessageQueueThreadImpl.c((c as SimpleSettableFuture<Void>), (d as Callable<Void>))
      1 -> SurfaceMountingManager.b((c as SurfaceMountingManager), (d as View))
      2 -> ReactChoreographer.c((c as ReactChoreographer), (d as ChoreographerProvider))
      3 -> StatusBarModule.b((c as Activity), (d as String))
      4 -> OneidOneKeyLogin.c((c as ResponseHolder), (d as Map<*, *>))
      5 -> RNCWebView.RNCWebViewBridge.a((c as RNCWebView.RNCWebViewBridge), (d as String))
      6 -> NodesManager.a((c as NodesManager), (d as EventDispatcher))
      7 -> ReanimatedModule.d((c as ReanimatedModule), (d as UIManagerModule))
      8 -> ReanimatedModule.b((c as ReanimatedModule), (d as ReactApplicationContext))
      9 -> SharedTransitionManager.a((c as SharedTransitionManager), (d as ViewParent))
      10 -> {
        val recorder = c as ScreenshotRecorder
        val viewHierarchy = d as ViewHierarchyNode
        // The screenshot is blurred first, so the visitor and the later draw both work on the
        // blurred copy rather than the raw capture.
        val blurScreenshot = recorder.blurBitmap(recorder.screenshot, 5.0f)
        try {
          val blurVisitor = BlurVisitor(9, recorder, blurScreenshot)
          viewHierarchy.traverse(blurVisitor)
          // Drawing at offset 0,0 copies the blurred bitmap over the recorder's stored
          // lastBlurScreenshot, which therefore must already exist and be mutable for the Canvas
          // constructor to accept it.
          val canvas = Canvas(recorder.lastBlurScreenshot)
          canvas.drawBitmap(blurScreenshot, 0.0f, 0.0f, null)
          val mScreenshotRecorderCallback = recorder.screenshotRecorderCallback
          if (mScreenshotRecorderCallback != null) {
            // The second argument is passed as true on this path, and the callback is skipped
            // entirely when none is set.
            mScreenshotRecorderCallback.onScreenshotRecorded(blurScreenshot, true)
          }
          // Success is marked, and the content-changed flag cleared, only after the draw and the
          // callback both finish without throwing.
          recorder.lastCaptureSuccessful.set(true)
          recorder.contentChanged.set(false)
        } catch (e: Exception) {
          val tag = recorder.TAG
          Logger.exception(tag, "Failed to process blur screenshot", e)
          // On failure the blurred bitmap is recycled unless it already is, lastCaptureSuccessful
          // is set to false, and contentChanged keeps its previous value.
          if (!blurScreenshot.isRecycled) {
            blurScreenshot.recycle()
          }
          recorder.lastCaptureSuccessful.set(false)
        }
      }
      11 -> ReporterMachine.b((c as ReportData), (d as IReporter.ReportCallback))
      12 -> {
        val renderer = c as SurfaceRenderer
        val surfaceHandle = d as SurfaceHandle
        // The handle hands out its surface on the renderer's executor, together with a callback
        // bound to this renderer and handle.
        val surface = surfaceHandle.getSurface(renderer.executor, SurfaceCallback(2, renderer, surfaceHandle))
        renderer.renderState.registerOutputSurface(surface)
        // The map is keyed by handle, so registering the same handle twice replaces the stored
        // surface while both surfaces were passed to registerOutputSurface.
        renderer.outputSurfaces[surfaceHandle] = surface
      }
      13 -> {
        val renderer = c as SurfaceRenderer
        val frameRequest = d as FrameRequest
        // The count is incremented before the GL checks, so it has already risen when either check
        // fails.
        renderer.inputSurfaceCount++
        val renderState = renderer.renderState
        // Both checks must pass before any GL object is created: the render state must be
        // initialized and this code must run on its GL thread.
        GlUtils.checkInitialized(renderState.initialized, true)
        GlUtils.checkGlThread(renderState.glThread)
        val surfaceTexture = SurfaceTexture(renderState.textureId)
        // The texture buffer is sized to the request's resolution, for example 1920 by 1080,
        // before the Surface wraps it.
        surfaceTexture.setDefaultBufferSize(frameRequest.resolution.width, frameRequest.resolution.height)
        val surface2 = Surface(surfaceTexture)
        val executor = renderer.executor
        val runnable = SurfaceTask(15, renderer, frameRequest)
        // The transform listener and executor are installed, and the current transformInfo is
        // read, inside one synchronized block on the request's lock, so other code holding that
        // lock sees the listener and the read value together.
        val transformInfo = synchronized(frameRequest.lock) {
          frameRequest.transformListener = runnable
          frameRequest.transformExecutor = executor
          frameRequest.transformInfo
        }
        // When transform info was already present, it is delivered to the new listener at once
        // through the executor instead of waiting for a later change.
        if (transformInfo != null) {
          executor.execute(FrameRunnable(runnable, transformInfo, 0))
        }
        frameRequest.provideSurface(surface2, renderer.executor, FrameListener(renderer, frameRequest, surfaceTexture, surface2))
        // Frame-available events go to the renderer itself, on the renderer's handler.
        surfaceTexture.setOnFrameAvailableListener(renderer, renderer.handler)
      }
      14 -> {
        val surfaceHandle = c as SurfaceHandle
        ((d as AtomicReference<*>).get() as EventConsumer).accept(SurfaceEvent(surfaceHandle))
      }
      15 -> {
        val manager = c as SurfaceManager
        val frameRequest = d as FrameRequest
        manager.inputSurfaceCount++
        val renderState = manager.renderState
        val copyOver = frameRequest.isPrimary
        val size = frameRequest.resolution
        GlUtils.checkInitialized(renderState.initialized, true)
        GlUtils.checkGlThread(renderState.glThread)
        // A primary request renders into the primary texture id and any other request into the
        // secondary texture id.
        val textureId = if (copyOver) renderState.primaryTextureId else renderState.secondaryTextureId
        val surfaceTexture2 = SurfaceTexture(textureId)
        surfaceTexture2.setDefaultBufferSize(size.width, size.height)
        val surface3 = Surface(surfaceTexture2)
        frameRequest.provideSurface(surface3, manager.executor, SurfaceListener(manager, surfaceTexture2, surface3))
        // Only the secondary texture gets a frame-available listener here; the primary texture is
        // only stored on the manager.
        if (copyOver) {
          manager.primaryTexture = surfaceTexture2
        } else {
          manager.secondaryTexture = surfaceTexture2
          surfaceTexture2.setOnFrameAvailableListener(manager, manager.handler)
        }
      }
      16 -> {
        val manager = c as SurfaceManager
        val surfaceHandle = d as SurfaceHandle
        // This mirrors case 12 for SurfaceManager, with a callback bound to the manager and the
        // handle.
        val surface4 = surfaceHandle.getSurface(manager.executor, SurfaceCallback(3, manager, surfaceHandle))
        manager.renderState.registerOutputSurface(surface4)
        manager.outputSurfaces[surfaceHandle] = surface4
      }
      17 -> {
        val player = c as PlayerState
        val positionUpdate = d as PositionUpdate
        val pendingAcks = player.pendingAcks
        // Pending acknowledgements are reduced by this update's count, and the update is applied
        // only when they reach zero. For example, 3 pending minus 2 leaves 1 and nothing is
        // applied, then a later update with 1 ack brings the count to 0 and applies it.
        player.pendingAcks = pendingAcks - positionUpdate.acks
        val mPendingDiscontinuitiesCount = player.pendingAcks
        val mediaItemTransitionInfo = positionUpdate.hasReason
        if (mediaItemTransitionInfo) {
          // A reason carried by any intermediate update is kept on the player until the final
          // update applies it.
          player.pendingReason = positionUpdate.reason
          player.hasPendingReason = true
        }
        if (mPendingDiscontinuitiesCount == 0) {
          val mPlaybackInfo = positionUpdate.playbackInfo as PlaybackInfo
          val timeline = mPlaybackInfo.timeline
          val lastReportedTimeline = player.lastInfo.timeline
          var mShuffleOrder = -1
          // When the timeline goes from non-empty to empty, the masking index is reset to -1 and
          // the masking position to 0.
          if (!lastReportedTimeline.isEmpty() && timeline.isEmpty()) {
            player.maskingIndex = -1
            player.maskingPositionMs = 0L
          }
          if (!timeline.isEmpty()) {
            val list = Arrays.asList(*(timeline as PlaylistTimeline).timelines)
            // The playlist must have one child timeline per holder, and each holder then receives
            // the child at its own index.
            BroadcastSender.checkState(list.size == player.holders.size)
            for (index in list.indices) {
              (player.holders[index] as PeriodHolder).timeline = (list[index] as Timeline)
            }
          }
          var mediaItemTransitionReason = true
          val hasPendingReason = player.hasPendingReason
          var targetPositionUs = -9223372036854775807L
          if (hasPendingReason) {
            val mPlaybackInfo2 = positionUpdate.playbackInfo as PlaybackInfo

            val isSameTimeline = (mPlaybackInfo2.timeline.isEmpty() && player.lastInfo.timeline.isEmpty())
            val equals = (positionUpdate.playbackInfo as PlaybackInfo).periodId.equals(player.lastInfo.periodId)
            val samePosition = (positionUpdate.playbackInfo as PlaybackInfo).positionUs == player.lastInfo.reportedPositionUs
            // No transition is reported when both timelines are empty, or when the period id and
            // the position both match the last reported info.
            if (isSameTimeline || (equals && samePosition)) {
              mediaItemTransitionReason = false
            }
            if (mediaItemTransitionReason) {
              mShuffleOrder = player.currentIndex()
              // For content periods in a non-empty timeline, the target is the position plus the
              // period's offset in the window. For example, a position of 2,000,000 us plus an
              // offset of 500,000 us gives 2,500,000 us. For ads or an empty timeline, the raw
              // position is used.
              targetPositionUs = if (!timeline.isEmpty() && !(positionUpdate.playbackInfo as PlaybackInfo).periodId.isAd()) {
                val playbackInfo = positionUpdate.playbackInfo as PlaybackInfo
                val mediaPeriodId = playbackInfo.periodId
                val bufferedDurationUs = playbackInfo.positionUs
                timeline.getPeriod(mediaPeriodId.uid, player.period)
                bufferedDurationUs + player.period.offsetUs
              } else {
                (positionUpdate.playbackInfo as PlaybackInfo).positionUs
              }
            }
          } else {
            mShuffleOrder = -1
            mediaItemTransitionReason = false
          }
          // The flag is cleared before applyUpdate, so the next batch of updates starts without a
          // pending reason.
          player.hasPendingReason = false
          player.applyUpdate((positionUpdate.playbackInfo as PlaybackInfo), 1, mediaItemTransitionReason, player.pendingReason, targetPositionUs, mShuffleOrder, false)
        }
      }
      18 -> {
        val reporter = c as EventReporter
        val trackChangeEvent = d as TrackChangeEvent
        // Cases 18 to 22 each forward one metrics event unchanged to the reporter's playback
        // session.
        reporter.playbackSession.reportTrackChangeEvent(trackChangeEvent)
        return
      }
      19 -> {
        val reporter = c as EventReporter
        val networkEvent = d as NetworkEvent
        reporter.playbackSession.reportNetworkEvent(networkEvent)
        return
      }
      20 -> {
        val reporter = c as EventReporter
        val playbackErrorEvent = d as PlaybackErrorEvent
        reporter.playbackSession.reportPlaybackErrorEvent(playbackErrorEvent)
        return
      }
      21 -> {
        val reporter = c as EventReporter
        val playbackMetrics = d as PlaybackMetrics
        reporter.playbackSession.reportPlaybackMetrics(playbackMetrics)
        return
      }
      22 -> {
        val reporter = c as EventReporter
        val event = d as PlaybackStateEvent
        reporter.playbackSession.reportPlaybackStateEvent(event)
        return
      }
      23 -> {
        StackQueueProvider.a((c as StackQueueProvider), (d as StackQueue))
        return
      }
      24 -> {
        val fragmentActivity = c as FragmentActivity
        val delegate = d as ActivityDelegate
        // The delegate and the activity are wrapped together and passed to the activity's
        // lifecycle.
        fragmentActivity.lifecycle.a(o_2(1, delegate, fragmentActivity))
        return
      }
      25 -> {
        val sessionHolder = c as SessionHolder
        // The empty synchronized block makes this thread wait until no other thread holds the
        // monitor of d before the event is sent.
        synchronized((d as LockHolder)) {
        }
        val session = sessionHolder.session
        val tag = LogTags.TAG
        val analyticsCollector = session.player.analyticsCollector
        // The event time is built from the collector's current period id before sendEvent is
        // called.
        analyticsCollector.sendEvent(analyticsCollector.createEventTime(analyticsCollector.periodTracker.currentPeriodId as ButtonId), 1013, EventFactory(29))
        return
      }
      26 -> {
        val sessionHolder = c as SessionHolder
        val reportHolder = d as ReportHolder
        val session = sessionHolder.session
        val tag = LogTags.TAG
        N_2.w(session.player.listeners, reportHolder)
        return
      }
      27 -> {
        val routingListener = c as AudioRoutingListener
        // Only a non-null routed device is forwarded; the check happens here, and branch 28 runs
        // later on the listener's handler.
        val routedDevice = (d as AudioRouting).routedDevice
        if (routedDevice != null) {
          val handler = routingListener.handler as Handler
          handler.post(a_2(28, routingListener, routedDevice))
        }
      }
      28 -> {
        val routingListener = c as AudioRoutingListener
        val device = (d as AudioDeviceInfo)
        if ((routingListener.routeListener as AudioRouteListener?) != null) {
          val routeState = ((routingListener.owner as j_2).c as AudioRouteManager).routeState
          // The route state is updated only when the new device differs from the stored one, and
          // this includes the case where no device was stored yet. Reporting the same device again
          // does nothing.
          if (routeState != null && !device.equals(routeState.routedDevice as AudioDeviceInfo?)) {
            routeState.routedDevice = device
            val context = routeState.context as Context
            val attributes = routeState.attributes as PlaybackAttributes
            // Route info is rebuilt from the stored context and playback attributes together with
            // the new device.
            routeState.update(AudioRouteInfo.create(context, attributes, device))
          }
        }
      }
      else -> {
        val setHolder = c as SetHolder?
        val dispatchHolder = d as DispatchHolder
        // The holder may be null, in which case the set stays empty.
        val hashSet = HashSet<Any?>()
        if (setHolder != null) {
          hashSet.addAll(setHolder.items)
        }
        (dispatchHolder.options as OptionHolder).javaClass
      }
    }
  }
}
