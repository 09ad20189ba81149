package app.bridge

import android.hardware.display.DisplayManager

/**
 * Stands in for the display listeners a WebView registered: hands every event on to them, and a
 * change only while the display still exists.
 */
class DisplayChangeListener(
    val listeners: List<DisplayManager.DisplayListener>,
    val displayManager: DisplayManager,
    val kind: Int,
) : DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) {
        for (listener in listeners) listener.onDisplayAdded(displayId)
    }

    override fun onDisplayRemoved(displayId: Int) {
        for (listener in listeners) listener.onDisplayRemoved(displayId)
    }

    override fun onDisplayChanged(displayId: Int) {
        if (displayManager.getDisplay(displayId) == null) return
        for (listener in listeners) listener.onDisplayChanged(displayId)
    }
}
