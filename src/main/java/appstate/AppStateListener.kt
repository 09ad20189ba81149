package appstate

/**
 * One listener of the app's foreground/background state: its handler is given each event.
 */
class AppStateListener(val handler: Handler) {

    fun interface Handler {
        fun dispatch(event: AppStateEvent)
    }
}
