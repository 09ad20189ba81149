package app.startupconfig

/**
 * How the WebView is started up: whether UI-thread start-up tasks run at once, and the executor of
 * its background start-up work.
 */
class StartupConfig(val runUiThreadTasks: Boolean, val backgroundExecutor: java.util.concurrent.Executor? = null)
