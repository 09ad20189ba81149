package com.evlenia.sdk.surface

/** Receives a control's close-ready acknowledgement from JS (OneidSurfaceEvents.reportCloseReady). */
fun interface OneidSurfaceCloseHandler {
  fun onCloseReady(controlId: String, generation: Int, closeRequestId: String, reactContext: Any)
}
