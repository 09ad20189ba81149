/*
 * Runs the final teardown steps for a surface: waiting for the soft keyboard to close before
 * running an action, and a barrier that passes through the native modules queue, a UI block and
 * one frame before reporting completion. createImeHideWaiter returns a waiter only when one is
 * needed. The waiter asks for the IME to hide and then finishes through whichever of its listeners
 * first sees it gone. The barrier reports through onComplete, onUnavailable or onQueueRejected.
 */
package com.evlenia.sdk

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.modules.core.ReactChoreographer
import com.facebook.react.uimanager.NativeViewHierarchyManager
import com.facebook.react.uimanager.UIManagerModule

internal object OneidSurfaceTeardown {
  /**
   * This is the fallback threshold in dp. On platforms before R, hiding more than this much of the
   * view's height from the visible window frame counts as the IME being shown.
   */
  private const val IME_OBSCURED_DP = 80f

  /**
   * Returns null when there is nothing to wait for (a detached view, no focused descendant, or the
   * IME already hidden), so in that case the caller must run its action itself.
   */
  fun createImeHideWaiter(view: View, action: () -> Unit): IImeWaiter? {
    if (!view.isAttachedToWindow) return null
    val root = insetsRoot(view)
    val focusedView = view.findFocus() ?: return null
    if (!isImeVisible(root)) return null

    return ImeHideWaiter(
      view = view,
      focusedView = focusedView,
      root = root,
      action = action,
    )
  }

  // Hops through the native modules queue, then a UI block and the next frame, before onComplete.
  fun submitFinalPaperBarrier(
    reactContext: ReactContext,
    onComplete: () -> Unit,
    onUnavailable: () -> Unit,
    onQueueRejected: () -> Unit,
  ) {
    // Each hop checks again that the context has an active instance and is still
    // RnSdk.currentReactContext, so a context that is replaced or torn down between hops ends in
    // onUnavailable rather than onComplete.
    if (!isActiveCurrentContext(reactContext)) {
      runOnUi(onUnavailable)
      return
    }
    val queue = reactContext.getNativeModulesMessageQueueThread() ?: run {
      runOnUi(onUnavailable)
      return
    }
    // When runOnQueue returns false the queue refused the task, which is reported as
    // onQueueRejected. A thrown RuntimeException is treated as the queue being unavailable.
    val accepted = try {
      queue.runOnQueue {
        if (!isActiveCurrentContext(reactContext)) {
          runOnUi(onUnavailable)
        } else {
          enqueuePaperBarrier(reactContext, onComplete, onUnavailable)
        }
      }
    } catch (_: RuntimeException) {
      runOnUi(onUnavailable)
      return
    }
    if (!accepted) runOnUi(onQueueRejected)
  }

  fun enqueuePaperBarrier(
    reactContext: ReactContext,
    onComplete: () -> Unit,
    onUnavailable: () -> Unit,
  ) {
    if (!isActiveCurrentContext(reactContext)) {
      runOnUi(onUnavailable)
      return
    }
    val manager = reactContext.getNativeModule(UIManagerModule::class.java)
    if (manager == null) {
      runOnUi(onUnavailable)
      return
    }
    try {
      // The block is queued behind the UI operations already added. onBatchComplete flushes the
      // batch, so the block is dispatched without waiting for another JS batch.
      manager.addUIBlock { hierarchyManager ->
        postPaperBarrierFrame(
          onUnavailable = onUnavailable,
          context = reactContext,
          onComplete = onComplete,
          manager = hierarchyManager,
        )
      }
      manager.onBatchComplete()
    } catch (_: RuntimeException) {
      runOnUi(onUnavailable)
    }
  }

  private fun postPaperBarrierFrame(
    onUnavailable: () -> Unit,
    context: ReactContext,
    onComplete: () -> Unit,
    manager: NativeViewHierarchyManager,
  ) {
    try {
      // The wait is deferred to the next frame callback after the UI block, and the context is
      // checked again when that frame fires.
      ReactChoreographer
        .getInstance()
        .postFrameCallback(
          ReactChoreographer.CallbackType.NATIVE_ANIMATED_MODULE,
        ) {
          if (isActiveCurrentContext(context)) onComplete() else onUnavailable()
        }
    } catch (_: RuntimeException) {
      onUnavailable()
    }
  }

  private fun isActiveCurrentContext(context: ReactContext): Boolean =
    context.hasActiveReactInstance() && RnSdk.currentReactContext() === context

  /**
   * Prefers the attached root. For a detached view it unwraps ContextWrapper layers to find the
   * hosting Activity's decor view, and otherwise falls back to rootView.
   */
  private fun insetsRoot(view: View): View {
    if (view.isAttachedToWindow) return view.rootView
    var context = view.context
    while (context is ContextWrapper) {
      if (context is Activity) {
        val decorView = context.window?.decorView
        if (decorView != null) return decorView
      }
      context = context.baseContext
    }
    return view.rootView
  }

  private fun isImeVisible(view: View): Boolean {
    val insets = ViewCompat.getRootWindowInsets(view)
    if (insets?.isVisible(WindowInsetsCompat.Type.ime()) == true) return true
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return false

    // Older platforms: treat a large enough obscured area of the window as the IME.
    val visibleFrame = Rect()
    view.getWindowVisibleDisplayFrame(visibleFrame)
    val height = view.getHeight()
    if (height <= 0) return false
    // For example, a 2000 px root with a 1300 px visible frame at density 2.625 has 700 px
    // obscured against a 210 px threshold, so the IME counts as visible.
    val obscuredHeight = height - visibleFrame.height()
    return obscuredHeight > IME_OBSCURED_DP * view.getResources().getDisplayMetrics().density
  }

  private fun requestImeHide(view: View): Boolean {
    // Returns false when the input service or the window token is missing; start() then completes
    // at once instead of waiting.
    view.clearFocus()
    val imm = view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        ?: return false
    return view.getWindowToken()?.let { imm.hideSoftInputFromWindow(it, 0) } ?: false
  }

  /** Runs a teardown step handed over as a Runnable. */
  @JvmStatic
  fun runTeardownAction(action: () -> Unit) = action()

  private fun runOnUi(action: () -> Unit) {
    UiThreadUtil.runOnUiThread(Runnable(action))
  }

  interface IImeWaiter {
    fun start()
    fun cancel()
  }

  class ImeHideWaiter(
    private val view: View,
    private val focusedView: View,
    private val root: View,
    private val action: () -> Unit,
  ) : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP),
    ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnPreDrawListener,
    View.OnAttachStateChangeListener, IImeWaiter {
    /**
     * At most one of these flags is ever set. Once either is set, complete() and cancel() do
     * nothing, so the action runs at most once.
     */
    private var isComplete = false
    private var isCancelled = false
    private val visibilityCheck =
      Runnable {
        if (!isCancelled && !isImeVisible(root)) complete()
      }

    companion object {
      /** The posted check: done once the IME is gone. */
      @JvmStatic
      fun finishWaiting(waiter: ImeHideWaiter) = waiter.visibilityCheck.run()
    }

    override fun start() {
      if (!view.isAttachedToWindow) {
        complete()
        return
      }
      // Every listener is registered before the hide is requested, so the IME's closing animation
      // or layout change is not missed.
      ViewCompat.setWindowInsetsAnimationCallback(view, this)
      val observer = root.getViewTreeObserver()
      if (!observer.isAlive) {
        complete()
        return
      }
      observer.addOnGlobalLayoutListener(this)
      observer.addOnPreDrawListener(this)
      view.addOnAttachStateChangeListener(this)
      root.addOnAttachStateChangeListener(this)
      if (!requestImeHide(focusedView)) {
        complete()
        return
      }
      view.post(visibilityCheck)
    }

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
      // Only the end of an IME animation completes the wait; other inset animations are ignored.
      if ((animation.typeMask and WindowInsetsCompat.Type.ime()) == 0) return
      complete()
    }

    override fun onGlobalLayout() {
      if (!isImeVisible(root)) complete()
    }

    override fun onPreDraw(): Boolean {
      if (!isImeVisible(root)) complete()
      return true
    }

    override fun onViewDetachedFromWindow(view: View) = complete()

    override fun onViewAttachedToWindow(view: View) = Unit

    override fun onProgress(
      insets: WindowInsetsCompat,
      runningAnimations: MutableList<WindowInsetsAnimationCompat>,
    ): WindowInsetsCompat = insets

    override fun cancel() {
      if (isCancelled || isComplete) return
      isCancelled = true
      cleanup()
    }

    /**
     * Cleanup runs before the action, so the action may start a new waiter or tear down views
     * without these listeners still attached.
     */
    private fun complete() {
      if (isCancelled || isComplete) return
      isComplete = true
      cleanup()
      action()
    }

    private fun cleanup() {
      view.removeCallbacks(visibilityCheck)
      ViewCompat.setWindowInsetsAnimationCallback(view, null)
      // A dead observer would throw on remove.
      root.getViewTreeObserver().let { observer ->
        if (observer.isAlive) {
          observer.removeOnGlobalLayoutListener(this)
          observer.removeOnPreDrawListener(this)
        }
      }
      view.removeOnAttachStateChangeListener(this)
      root.removeOnAttachStateChangeListener(this)
    }
  }
}
