/*
 * Tracks one close attempt for a surface through a fixed sequence: requestClose stores the request
 * and moves ACTIVE to CLOSE_REQUESTED, acceptsAck matches an acknowledgement against every stored
 * field to reach JS_QUIESCED, beginPaperDrain moves to PAPER_DRAINING, and canRelease then reports
 * whether release may run. Each step returns false without changing anything when the state or the
 * reactContext identity does not match. RELEASED is terminal for quarantine, resume and
 * retryWithReactContext; only activateNewMount leaves it.
 */
package com.evlenia.sdk

class OneidSurfaceCloseStateMachine {
  enum class EState {
    ACTIVE,
    CLOSE_REQUESTED,
    JS_QUIESCED,
    PAPER_DRAINING,
    QUARANTINED,
    RELEASED,
  }

  data class CloseRequest(
    val controlId: String,
    val mountGeneration: Int,
    val requestId: String,
    val reactContext: Any?,
  )

  var state = EState.ACTIVE
    private set

  var request: CloseRequest? = null
    private set

  fun requestClose(nextRequest: CloseRequest): Boolean {
    if (state != EState.ACTIVE) return false
    request = nextRequest
    state = EState.CLOSE_REQUESTED
    return true
  }

  fun retryWithReactContext(reactContext: Any): Boolean {
    val current = request ?: return false
    if (state == EState.RELEASED) return false
    request = current.copy(reactContext = reactContext)
    state = EState.CLOSE_REQUESTED
    return true
  }

  fun acceptsAck(
    controlId: String,
    mountGeneration: Int,
    requestId: String,
    reactContext: Any,
  ): Boolean {
    val current = request ?: return false
    // An ack is also accepted while QUARANTINED, so a quarantined close can still finish once the
    // matching acknowledgement arrives.
    if (state != EState.CLOSE_REQUESTED && state != EState.QUARANTINED) return false
    if (current.controlId != controlId ||
      current.mountGeneration != mountGeneration ||
      current.requestId != requestId ||
      current.reactContext !== reactContext
    ) {
      return false
    }
    state = EState.JS_QUIESCED
    return true
  }

  fun beginPaperDrain(reactContext: Any): Boolean {
    val current = request ?: return false
    if (state != EState.JS_QUIESCED || current.reactContext !== reactContext) return false
    state = EState.PAPER_DRAINING
    return true
  }

  fun canRelease(reactContext: Any): Boolean {
    val current = request ?: return false
    return state == EState.PAPER_DRAINING && current.reactContext === reactContext
  }

  fun quarantine() {
    if (state != EState.RELEASED) state = EState.QUARANTINED
  }

  fun resume() {
    if (state == EState.RELEASED) return
    request = null
    state = EState.ACTIVE
  }

  fun activateNewMount() {
    request = null
    state = EState.ACTIVE
  }

  fun release() {
    state = EState.RELEASED
    request = null
  }
}
