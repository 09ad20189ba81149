package com.evlenia.sdk

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.evlenia.sdk.surface.OneidSurfaceCloseHandler
import com.evlenia.sdk.surface.OneidSurfaceEventHandler
import com.evlenia.sdk.surface.OneidSurfaceEventRegistry
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import java.util.UUID

/**
 * The React Native surface of a oneid JS component ([moduleName]). Once attached to a window it
 * runs the component in a ReactRootView on the SDK's React instance; its initial props carry the
 * surface id (events from JS reach [eventHandler]), the control id and the mount generation (JS
 * acknowledges a close with them).
 *
 * Closing ([close]) goes: the IME is let down first, JS is asked to wind down (event
 * [EVENT_CLOSE_REQUEST]) and acknowledges (OneidSurfaceEvents.reportCloseReady), the last UI work
 * of the instance drains (final paper barrier), then the root view unmounts. A close JS does not
 * acknowledge in time is quarantined (hidden) and, after a second wait, released all the same.
 */
class EvleNiaView @JvmOverloads constructor(
  context: Context,
  val moduleName: String?,
  private val initialProps: Bundle? = null,
  private val eventHandler: OneidSurfaceEventHandler? = null,
) : FrameLayout(context), OneidSurfaceCloseHandler {

  val surfaceId: String = OneidSurfaceEventRegistry.newSurfaceId()
  val controlId: String = OneidSurfaceEventRegistry.newControlId()
  private var mountGeneration = 0
  private var reactRootView: ReactRootView? = null
  internal val closeState = OneidSurfaceCloseStateMachine()
  private var onClosed: (() -> Unit)? = null
  private var imeWaiter: OneidSurfaceTeardown.IImeWaiter? = null

  init {
    eventHandler?.let { OneidSurfaceEventRegistry.register(surfaceId, it) }
    OneidSurfaceEventRegistry.registerCloseHandler(controlId, this)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    mount()
  }

  private fun mount() {
    val name = moduleName ?: return
    if (reactRootView != null || closeState.state == OneidSurfaceCloseStateMachine.EState.RELEASED) return
    val manager = RnSdk.getOrCreateReactInstanceManager(context) ?: return
    mountGeneration += 1
    closeState.activateNewMount()
    val props = Bundle(initialProps ?: Bundle()).apply {
      putString(OneidSurfaceEventRegistry.RESERVED_SURFACE_ID_KEY, surfaceId)
      putInt(OneidSurfaceEventRegistry.RESERVED_SURFACE_MOUNT_GENERATION_KEY, mountGeneration)
      putString(OneidSurfaceEventRegistry.RESERVED_SURFACE_CONTROL_ID_KEY, controlId)
    }
    val root = ReactRootView(context)
    addView(root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    root.startReactApplication(manager, name, props)
    reactRootView = root
  }

  /** Closes the surface; [onClosed] runs once it is released. */
  fun close(onClosed: (() -> Unit)?) {
    val root = reactRootView
    if (root == null) {
      release()
      onClosed?.invoke()
      return
    }
    val request = OneidSurfaceCloseStateMachine.CloseRequest(
      controlId, mountGeneration, UUID.randomUUID().toString(), RnSdk.currentReactContext(),
    )
    if (!closeState.requestClose(request)) return
    this.onClosed = onClosed
    val start = { startClose(this, root, request); Unit }
    imeWaiter = OneidSurfaceTeardown.createImeHideWaiter(this, start)
    imeWaiter?.start() ?: start()
  }

  override fun onCloseReady(controlId: String, generation: Int, closeRequestId: String, reactContext: Any) {
    val request = closeState.request ?: return
    val root = reactRootView ?: return
    if (!closeState.acceptsAck(controlId, generation, closeRequestId, reactContext)) return
    continueClose(this, root, request)
  }

  private fun release() {
    imeWaiter?.cancel()
    imeWaiter = null
    closeState.release()
    OneidSurfaceEventRegistry.unregister(surfaceId)
    OneidSurfaceEventRegistry.unregisterCloseHandler(controlId)
  }

  companion object {
    const val EVENT_CLOSE_REQUEST = "OneidSurface_CloseRequest"
    private const val CLOSE_ACK_TIMEOUT_MS = 1500L

    /** Asks JS to wind down; without an acknowledgement in time the close is quarantined. */
    @JvmStatic
    fun startClose(view: EvleNiaView, root: ReactRootView, request: OneidSurfaceCloseStateMachine.CloseRequest): Any {
      val reactContext = request.reactContext as? ReactContext
      if (reactContext == null || !reactContext.hasActiveReactInstance()) return finishClose(view, root, request)
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        .emit(EVENT_CLOSE_REQUEST, Arguments.createMap().apply {
          putString("controlId", request.controlId)
          putInt("generation", request.mountGeneration)
          putString("requestId", request.requestId)
        })
      view.postDelayed({
        if (view.closeState.request === request &&
          view.closeState.state == OneidSurfaceCloseStateMachine.EState.CLOSE_REQUESTED
        ) {
          view.closeState.quarantine()
          view.visibility = INVISIBLE
          view.postDelayed({
            if (view.closeState.request === request &&
              view.closeState.state == OneidSurfaceCloseStateMachine.EState.QUARANTINED
            ) finishClose(view, root, request)
          }, CLOSE_ACK_TIMEOUT_MS)
        }
      }, CLOSE_ACK_TIMEOUT_MS)
      return Unit
    }

    /** JS acknowledged: the instance's last UI work drains before the release. */
    @JvmStatic
    fun continueClose(view: EvleNiaView, root: ReactRootView, request: OneidSurfaceCloseStateMachine.CloseRequest): Any {
      val reactContext = request.reactContext as? ReactContext ?: return finishClose(view, root, request)
      if (!view.closeState.beginPaperDrain(reactContext)) return Unit
      OneidSurfaceTeardown.submitFinalPaperBarrier(
        reactContext,
        onComplete = { if (view.closeState.canRelease(reactContext)) finishClose(view, root, request) },
        onUnavailable = { finishClose(view, root, request) },
        onQueueRejected = { finishClose(view, root, request) },
      )
      return Unit
    }

    /** Unmounts the root view and releases the surface. */
    @JvmStatic
    fun finishClose(view: EvleNiaView, root: ReactRootView, request: OneidSurfaceCloseStateMachine.CloseRequest): Any {
      if (view.closeState.state == OneidSurfaceCloseStateMachine.EState.RELEASED) return Unit
      root.unmountReactApplication()
      view.removeView(root)
      if (view.reactRootView === root) view.reactRootView = null
      view.release()
      val done = view.onClosed
      view.onClosed = null
      done?.invoke()
      return Unit
    }
  }
}
