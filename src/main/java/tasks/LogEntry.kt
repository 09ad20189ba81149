package tasks

/** A task of the app's copy of okhttp's task runner, as KeepAlivePrefs.logFine logs it: its name. */
class LogEntry(@JvmField val message: String)
