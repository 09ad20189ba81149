package app.startupconfig

/** How the WebView is started up: whether UI-thread start-up tasks run at once. */
class StartupConfig(val runUiThreadTasks: Boolean)
