package tasks

/** A queue of the app's copy of okhttp's task runner, as KeepAlivePrefs.logFine logs it: its name. */
class LogContext(@JvmField val tag: String)
