/*
 * Subscribes to the process-wide lifecycle as soon as it is constructed, and turns the process
 * start and stop events into foreground and background app-state events. Each event is dispatched
 * to every registered listener through that listener's own handler.
 */
package app.lifecycle2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import appstate.AppStateEvent
import appstate.AppStateListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 监听进程前后台切换，通知 [listeners]
 */
internal class AppLifecycleObserver : LifecycleObserver {

    /**
     * Copy-on-write, so listeners can be added or removed while a dispatch loop is iterating.
     */
    val listeners: CopyOnWriteArrayList<AppStateListener> = CopyOnWriteArrayList()

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForeground() {
        for (listener in listeners) {
            listener.handler.dispatch(AppStateEvent.APP_ENTER_FOREGROUND)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackground() {
        for (listener in listeners) {
            listener.handler.dispatch(AppStateEvent.APP_ENTER_BACKGROUND)
        }
    }
}
