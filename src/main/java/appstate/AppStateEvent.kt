package appstate

/** The process moved to the foreground or to the background. */
enum class AppStateEvent {
    APP_ENTER_FOREGROUND,
    APP_ENTER_BACKGROUND,
}
