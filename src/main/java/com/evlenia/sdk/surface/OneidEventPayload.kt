package com.evlenia.sdk.surface

/**
 * Safe view over the JS-supplied `args` of a Surface event.
 *
 * `reportEvent(surfaceId, type, readableArray)` delivers `args` as a raw
 * `List<Any?>`. This wrapper centralizes all access so a malformed payload
 * returns null instead of throwing a ClassCastException.
 *
 * All methods are total: they never throw and return null for missing /
 * wrong-typed values.
 */
class OneidEventPayload private constructor(val raw: Any?) {

  /** The payload as a map, or null if it is not one. */
  val map: Map<*, *>? get() = raw as? Map<*, *>

  /** The payload as a list, or null if it is not one. */
  val list: List<*>? get() = raw as? List<*>

  fun value(key: String): Any? = map?.get(key)

  fun has(key: String): Boolean = map?.containsKey(key) ?: false

  fun string(key: String): String? = value(key) as? String

  fun boolean(key: String): Boolean? = value(key) as? Boolean

  /**
   * JS numbers arrive as Double, so an Int is read from a Double and truncated toward zero: 3.9
   * gives 3. A raw Int value yields null.
   */
  fun int(key: String): Int? =
    (value(key) as? Double)?.toInt()

  fun double(key: String): Double? = value(key) as? Double

  /**
   * Returns null when the key holds a non-map, so a missing nested object never surfaces as an
   * empty payload.
   */
  fun child(key: String): OneidEventPayload? =
    (value(key) as? Map<*, *>)?.let { OneidEventPayload(it) }

  fun children(key: String): List<OneidEventPayload>? =
    (value(key) as? List<*>)?.map { OneidEventPayload(it) }

  companion object {
    @JvmStatic
    fun of(args: Any?): OneidEventPayload = OneidEventPayload(args)

    @JvmStatic
    fun at(args: List<Any?>, index: Int): OneidEventPayload =
      OneidEventPayload(args.getOrNull(index))

    @JvmStatic
    fun first(args: List<Any?>): OneidEventPayload = at(args, 0)
  }
}
