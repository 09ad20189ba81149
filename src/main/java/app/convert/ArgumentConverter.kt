package app.convert

import android.os.Bundle

/** Converts between Flutter channel values and Android / React Native values. */
object ArgumentConverter {
  /**
   * Channel values (maps of strings, numbers, booleans, lists, maps) as a Bundle, for a React root
   * view's initial props; anything but a map gives null.
   */
  @JvmStatic
  fun toBundle(value: Any?): Bundle? {
    val map = value as? Map<*, *> ?: return null
    val bundle = Bundle()
    for ((k, v) in map) {
      val key = k as? String ?: continue
      when (v) {
        null -> bundle.putString(key, null)
        is String -> bundle.putString(key, v)
        is Boolean -> bundle.putBoolean(key, v)
        is Int -> bundle.putInt(key, v)
        is Long -> bundle.putLong(key, v)
        is Double -> bundle.putDouble(key, v)
        is Map<*, *> -> bundle.putBundle(key, toBundle(v))
        is List<*> -> bundle.putSerializable(key, ArrayList(v.map { toChannelValue(it) }))
        else -> bundle.putString(key, v.toString())
      }
    }
    return bundle
  }

  /**
   * A value from JS (maps, lists, numbers as doubles) as a value the standard codec carries:
   * whole numbers become Int / Long, maps and lists are converted deeply.
   */
  @JvmStatic
  fun toChannelValue(value: Any?): Any? = when (value) {
    null, is String, is Boolean, is Int, is Long -> value
    is Double -> if (value % 1.0 == 0.0 && !value.isInfinite()) {
      if (value >= Int.MIN_VALUE && value <= Int.MAX_VALUE) value.toInt() else value.toLong()
    } else value
    is Number -> value.toDouble()
    is Map<*, *> -> value.entries.associate { (k, v) -> k.toString() to toChannelValue(v) }
    is List<*> -> value.map { toChannelValue(it) }
    is Array<*> -> value.map { toChannelValue(it) }
    else -> value.toString()
  }
}
