package com.evlenia.sdk.surface

/** Receives the events a surface's JS reports (OneidSurfaceEvents.reportEvent). */
fun interface OneidSurfaceEventHandler {
  fun onEvent(type: String, args: List<Any?>)
}
