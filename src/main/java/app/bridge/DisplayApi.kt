package app.bridge

import android.content.Context
import android.hardware.display.DisplayManager
import app.display.DisplayUtils
import app.platform2.ErrorReporter

// Every kind stores the registrar the same way.
class DisplayApi(val registrar: ErrorReporter, kind: Int) {
  /** Creates a [DisplayList]; display listeners registered while creating it are unregistered and handed to a [DisplayChangeListener]. */
  fun listDisplays(): DisplayList {
    val displayManager = (registrar.listener as Context).getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    // Comparing snapshots taken before and after creating DisplayList isolates the listeners it
    // registered.
    val previous = DisplayUtils.displays(displayManager)

    val reply = DisplayList(this)
    val result = DisplayUtils.displays(displayManager)
    result.removeAll(previous)

    // When nothing new was registered, the manager is left untouched.
    if (result.isNotEmpty()) {
      for (listener in result) {
        displayManager.unregisterDisplayListener(listener)
        displayManager.registerDisplayListener(DisplayChangeListener(result, displayManager, 0), null)
      }
    }
    return reply
  }
}
