package app.display

import android.hardware.display.DisplayManager
import android.util.Log

/** Reads the display listeners a DisplayManager holds (used to find the ones a new WebView registers). */
object DisplayUtils {
    /**
     * The listeners registered so far, read from the manager's global delegate list; an empty list
     * when the framework's fields are not there.
     */
    @JvmStatic
    fun displays(displayManager: DisplayManager): ArrayList<DisplayManager.DisplayListener> {
        val listeners = ArrayList<DisplayManager.DisplayListener>()
        try {
            val globalField = DisplayManager::class.java.getDeclaredField("mGlobal")
            globalField.isAccessible = true
            val global = globalField.get(displayManager) ?: return listeners
            val delegatesField = global.javaClass.getDeclaredField("mDisplayListeners")
            delegatesField.isAccessible = true
            val delegates = delegatesField.get(global) as? Iterable<*> ?: return listeners
            for (delegate in delegates) {
                if (delegate == null) continue
                val listenerField = delegate.javaClass.getDeclaredField("mListener")
                listenerField.isAccessible = true
                (listenerField.get(delegate) as? DisplayManager.DisplayListener)?.let { listeners.add(it) }
            }
        } catch (e: ReflectiveOperationException) {
            Log.w("DisplayListenerProxy", "Could not extract WebView's display listeners. $e")
        }
        return listeners
    }
}
