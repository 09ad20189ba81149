package com.evlenia.sdk.surface

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Process-wide routing table: `surfaceId` -> event handler, and
 * `controlId` -> close handler.
 *
 * Thread-safe: backed by concurrent maps, so handlers may be registered and
 * unregistered from other threads while events are dispatched.
 */
object OneidSurfaceEventRegistry {
  private val handlers = ConcurrentHashMap<String, OneidSurfaceEventHandler>()
  private val closeHandlers = ConcurrentHashMap<String, OneidSurfaceCloseHandler>()

  /**
   * Registering an id again replaces the earlier handler without notice.
   */
  fun register(surfaceId: String, handler: OneidSurfaceEventHandler) {
    handlers[surfaceId] = handler
  }

  fun unregister(surfaceId: String) {
    handlers.remove(surfaceId)
  }

  fun registerCloseHandler(controlId: String, handler: OneidSurfaceCloseHandler) {
    closeHandlers[controlId] = handler
  }

  fun unregisterCloseHandler(controlId: String) {
    closeHandlers.remove(controlId)
  }

  /**
   * Dispatch an event to the handler for [surfaceId]. Returns true if a handler
   * was found and invoked, false otherwise.
   */
  fun dispatch(surfaceId: String, type: String, args: List<Any?>): Boolean {
    // An event for an unknown or unregistered surface is dropped; false lets callers detect it.
    val handler = handlers[surfaceId] ?: return false
    // The handler runs on the caller's thread, outside any lock, and its exceptions reach the
    // caller.
    handler.onEvent(type, args)
    return true
  }

  fun dispatchCloseReady(controlId: String, generation: Int, closeRequestId: String, reactContext: Any): Boolean {
    val handler = closeHandlers[controlId] ?: return false
    handler.onCloseReady(controlId, generation, closeRequestId, reactContext)
    return true
  }

  /**
   * Random UUIDs keep ids from colliding across surfaces and controls for the life of the process.
   */
  fun newSurfaceId(): String = "oneid-surface-${UUID.randomUUID()}"
  fun newControlId(): String = "oneid-control-${UUID.randomUUID()}"

  fun clearForTest() {
    handlers.clear()
    closeHandlers.clear()
  }

  /**
   * These reserved keys share the double-underscore prefix, keeping them apart from ordinary
   * payload keys.
   */
  const val RESERVED_SURFACE_ID_KEY = "__oneidSurfaceId"
  const val RESERVED_SURFACE_MOUNT_GENERATION_KEY = "__oneidSurfaceMountGeneration"
  const val RESERVED_SURFACE_CONTROL_ID_KEY = "__oneidSurfaceControlId"
  const val RESERVED_SURFACE_CLOSE_REQUEST_ID_KEY = "__oneidSurfaceCloseRequestId"
}
