package com.evlenia.sdk.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap

/** Host values handed back to JS. */
object WritableMaps {
  /** A list of plain maps as a JS array of objects. */
  @JvmStatic
  fun fromList(list: List<Map<String, Any?>>): WritableArray = Arguments.fromList(list)

  /** A plain map (nested maps and lists too) as a JS object. */
  @JvmStatic
  fun fromMap(map: Map<String, Any?>): WritableMap = Arguments.makeNativeMap(map)
}
