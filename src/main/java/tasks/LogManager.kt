package tasks

import java.util.logging.Logger

/** The task runner's logger (KeepAlivePrefs.logFine writes its fine-level lines there). */
object LogManager {
    @JvmField
    val logger: Logger = Logger.getLogger(LogManager::class.java.name)
}
